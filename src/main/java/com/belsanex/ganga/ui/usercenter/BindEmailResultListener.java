/*
 * Handles the server's answer to a bind-email request for a BindEmailDialog. On success it records
 * the typed email and the new registration state, then closes the dialog. On failure it either
 * shows an inline error and keeps the dialog open, or shows a toast and closes the dialog.
 */
package com.belsanex.ganga.ui.usercenter;

import android.view.View;
import android.widget.Toast;

import com.belsanex.ganga.usercenter.info.UserInfo;

final class BindEmailResultListener implements RequestCallback {

	private BindEmailDialog dialog;

	BindEmailResultListener(final BindEmailDialog _dialog) {
		dialog = _dialog;
	}
	@Override
	public final  void RequestResult(final boolean isOK, final Object str) {
		if (isOK) {
			UserCenterManager
					.getInstance()
					.setEmail(dialog.emailInput.getText().toString());

			// ORs in the bit with value 2 and keeps the other bits. For example, a state of 1
			// becomes 3, and 3 stays 3.
			UserCenterManager.getInstance().setRegState(
					UserInfo.getRegState() | 2);

			Toast.makeText(
					dialog.getContext(),
					UserCenterManager.getString(dialog.getOwnerActivity(),
							"sf_bind_success"), Toast.LENGTH_LONG).show();
			dialog.dismiss();
		} else {
			if (str.equals("networkerror")) {
				Toast.makeText(
						dialog.getContext(),
						UserCenterManager.getString(dialog.getOwnerActivity(),
								"sf_network_error"), Toast.LENGTH_LONG).show();
				dialog.dismiss();
			} else {
				// The "bound" reply keeps the dialog open so the user can enter a different email.
				if(str.equals("bound")){
					dialog.errorText.setText(UserCenterManager.getString(dialog.getOwnerActivity(),
					"sf_bind_email_error"));
					dialog.errorText.setVisibility(View.VISIBLE);
					return;
				}
				Toast.makeText(dialog.getContext(),
						UserCenterManager.getString(dialog.getOwnerActivity(),
								"sf_bind_fail"), Toast.LENGTH_LONG).show();
				dialog.dismiss();
			}
		}

	}
}
