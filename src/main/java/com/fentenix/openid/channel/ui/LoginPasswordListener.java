/*
 * Copies the password field into LoginActivity without spaces and refreshes the login button.
 */
package com.fentenix.openid.channel.ui;

import com.fentenix.openid.channel.util.InputWatcher;

final class LoginPasswordListener implements InputWatcher.Listener
{
	final LoginActivity activity;
	LoginPasswordListener(LoginActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onInputChanged()
	{
		activity.password = activity.passwordEdit.getText().toString().trim().replace(" ", "");
		activity.updateLoginButtonState();
		// The saved-password flag is cleared once the text drops below 16 characters; this
		// listener never sets it back to true.
		if (activity.usingSavedPassword && activity.password.length() < 16)
			activity.usingSavedPassword = false;
	}
}
