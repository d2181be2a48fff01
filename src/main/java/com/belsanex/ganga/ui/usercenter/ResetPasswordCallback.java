package com.belsanex.ganga.ui.usercenter;

import com.belsanex.ganga.usercenter.info.UserInfo;

final class ResetPasswordCallback implements ResponseCallback {
	private final ResetPasswordDialog dialog;
	private final String password;

	ResetPasswordCallback(ResetPasswordDialog dialog, String password) {
		this.dialog = dialog;
		this.password = password;
	}

	@Override
	public final void response(boolean success, MessageReader reader, String error) {
		if (success && reader.reader.readByte() == 0) {
			UserInfo.setPassword(password);
			ResetPasswordDialog.sendResult(dialog, 1);
		} else if ("networkerror".equals(error)) {
			ResetPasswordDialog.sendResult(dialog, 3);
		} else {
			ResetPasswordDialog.sendResult(dialog, 2);
		}
	}
}
