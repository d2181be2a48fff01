/*
 * Validates the registration form on a debounced tap. If the form passes, it sends an email
 * registration request whose reply goes to RegisterResponseListener.
 */
package com.belsanex.ganga.ui.usercenter;

import android.view.View;

final class RegisterSubmitListener extends DebouncedClickListener {
	private EmailRegisterDialog dialog;

	RegisterSubmitListener(final EmailRegisterDialog _dialog) {
		dialog = _dialog;
	}

	@Override
	public final void onNoDoubleClick(final View v) {
		PluginLog
				.logMessage("EmailRegisterDialog onNoDoubleClick: btn_reigster_immediately");
		String email = dialog.emailInput.getText().toString();
		String password = dialog.passwordInput.getText().toString();
		String hint = null;
		if ((email == null) || ((email != null) && (email.isEmpty()))
				|| ((password == null) || ((password != null) && (password
						.isEmpty())))) {
			hint = UserCenterManager.getString(dialog.context,
					"sf_account_input_empty");
		} else if (email.length() < 6) {
			hint = UserCenterManager.getString(dialog.context,
					"sf_invalid_username");
		} else if (password.length() < 6) {
			hint = UserCenterManager.getString(dialog.context,
					"sf_invalid_passwd");
		} else if (!ProgressHelper.isValidEmail(email)) {
			hint = UserCenterManager.getString(dialog.context,
					"sf_invalid_email");
		}
		// Every hint, including the password ones, goes to the username hint view.
		if (hint != null) {
			dialog.invalidUsernameView.setText(hint);
			dialog.invalidUsernameView.setVisibility(View.VISIBLE);
			return;
		}
		
		EmailRegisterRequest request = new EmailRegisterRequest();
		// The email text serves as both account and email, and the verification code is left
		// empty.
		request.account = dialog.emailInput.getText().toString();
		request.email = email;
		request.verifyCode = "";
		request.password = dialog.passwordInput.getText().toString();
		request.channel = 3;
		UserRequest r = new UserRequest(ApiConfig.REGISTER, request);
		new RequestManager().send(dialog.context,
				5, r,
				ApiConfig.REGISTER, ApiConfig.REGISTER_RESULT,
				new RegisterResponseListener(dialog));
	}
}
