/*
 * Shows the outcome of a password change on the handler's looper. Message 1 stores the text
 * currently in the password field into UserInfo and shows a success toast. Message 2 shows a
 * failure toast, and other codes are ignored.
 */
package com.belsanex.ganga.ui.usercenter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.belsanex.ganga.usercenter.info.UserInfo;

final class SetPasswordHandler extends Handler {
	SetPasswordHandler(SetPasswordDialog paramSetPasswordDialog) {
		this.dialog = paramSetPasswordDialog;
	}

	public final void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		case 1:
			UserInfo.setPassword(this.dialog.passwordInput.getText().toString());
			Toast.makeText(
					this.dialog.context,
					UserCenterManager.getString(this.dialog.context,
							"sf_change_psw_success"), Toast.LENGTH_LONG).show();
			break;
		case 2:
			Toast.makeText(
					this.dialog.context,
					UserCenterManager.getString(this.dialog.context,
							"sf_change_psw_failed"), Toast.LENGTH_LONG).show();
			break;
		}
	}

	private SetPasswordDialog dialog;
}
