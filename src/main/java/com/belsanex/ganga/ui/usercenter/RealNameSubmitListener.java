/*
 * Submit handler that validates both fields through the dialog's check methods. If both pass, it
 * writes the name and then the ID into a request and sends it with the real-name request and
 * response codes. The reply is left to the response listener.
 */
package com.belsanex.ganga.ui.usercenter;

import android.view.View;

final class RealNameSubmitListener extends DebouncedClickListener {
	RealNameSubmitListener(RealNameRegisterDialog paramRealNameRegisterDialog) {
		this.dialog = paramRealNameRegisterDialog;
	}

	public final void onNoDoubleClick(View paramView) {

		String realName = dialog.nameInput.getText().toString();
		String idNumber = dialog.idInput.getText().toString();

		UserLog.log("RealNameRegisterDialog submit");

		String msg = dialog.checkRealName(realName);
		String msg2 = dialog.checkIdCard(idNumber);
		// Both checks run, but only the first error is shown, so the ID error appears only once
		// the name is acceptable.
		if (msg != null) {
			dialog.invalidNameText.setVisibility(View.VISIBLE);
			dialog.invalidNameText.setText(msg);
			return;
		}

		if (msg2 != null) {
			dialog.invalidIdText.setVisibility(View.VISIBLE);
			dialog.invalidIdText.setText(msg2);
			return;
		}

		RequestWriter writer = new RequestWriter();
		writer.writeString(realName, 2);
		writer.writeString(idNumber, 2);

		RequestManager manager = new RequestManager();

		manager.send(dialog.context, 2, writer, ApiConfig.REAL_NAME_REQUEST,
				ApiConfig.REAL_NAME_RESPONSE, new RealNameResponseListener(dialog));

	}

	private RealNameRegisterDialog dialog;
}
