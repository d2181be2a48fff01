/*
 * Turns the password-change result into message 1 on success or 2 on failure and posts it to the
 * set-password dialog's handler. That handler shows the toast on its own looper and, on success,
 * stores the new password.
 */
package com.belsanex.ganga.ui.usercenter;

import android.os.Message;

final class PasswordChangeCallback implements RequestCallback {

	PasswordChangeCallback(SetPasswordDialog paramSetPasswordDialog) {
		this.dialog = paramSetPasswordDialog;
	}

	public final void RequestResult(boolean paramBoolean, Object paramObject) {
		UserLog.log("changePassword: result=" + paramBoolean);
		PluginLog.logMessage("changePassword: result="
				+ paramBoolean);
		if (paramBoolean) {
			Message m = new Message();
			m.what = 1;
			this.dialog.handler.sendMessage(m);
			
		} else {
			Message m = new Message();
			m.what = 2;
			this.dialog.handler.sendMessage(m);
			
		}
	}

	private SetPasswordDialog dialog;
}
