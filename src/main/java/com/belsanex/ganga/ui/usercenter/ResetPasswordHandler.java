package com.belsanex.ganga.ui.usercenter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ResetPasswordHandler extends Handler {

	private ResetPasswordDialog owner;

	ResetPasswordHandler(ResetPasswordDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message message) {

		// Code 1 shows success, closes this dialog and opens login with the account. Codes 2 and 3
		// only toast and leave the dialog open.
		switch (message.what) {
		case 1:
			Toast.makeText(
					owner.getContext(),
					UserCenterManager.getString(owner.getContext(),
							"sf_change_psw_success"), Toast.LENGTH_LONG).show();

			owner.dismiss();
			UserLoginDialog dialog = new UserLoginDialog(owner.getContext(),
					owner.account);
			dialog.show();
			break;
		case 2:
			Toast.makeText(
					owner.getContext(),
					UserCenterManager.getString(owner.getContext(),
							"sf_change_psw_failed"), Toast.LENGTH_LONG).show();
			break;
		case 3:
			Toast.makeText(
					owner.getContext(),
					UserCenterManager.getString(owner.getContext(),
							"sf_network_error"), Toast.LENGTH_LONG).show();
			break;
		}
	}
}
