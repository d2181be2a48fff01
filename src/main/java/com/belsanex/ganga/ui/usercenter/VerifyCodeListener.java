/*
 * Asks the server for a new verification code for the dialog's account on a debounced tap, and
 * hands the reply to ResendCodeCallback together with the dialog. The countdown is not restarted
 * in this class.
 */
package com.belsanex.ganga.ui.usercenter;

import android.view.View;

final class VerifyCodeListener extends DebouncedClickListener {
	private FindPasswordDialog dialog;

	VerifyCodeListener(final FindPasswordDialog _dialog) {
		dialog = _dialog;
	}

	@Override
	public final void onNoDoubleClick(final View v) {
		PluginLog
				.logMessage("EmailVerifyDialog onNoDoubleClick: btn_identity_verify");
		String account = dialog.account;
		UserRequest r = new UserRequest(ApiConfig.SEND_CODE, account,
				2);

		new RequestManager().send(dialog.context,
				5, r, ApiConfig.SEND_CODE,
				ApiConfig.SEND_CODE_RESULT, new ResendCodeCallback(dialog));
	}
}
