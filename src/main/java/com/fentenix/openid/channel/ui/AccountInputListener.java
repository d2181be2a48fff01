/*
 * Copies the account field into LoginActivity with surrounding whitespace and every space removed,
 * then refreshes the login button.
 */
package com.fentenix.openid.channel.ui;

import com.fentenix.openid.channel.util.InputWatcher;

final class AccountInputListener implements InputWatcher.Listener
{
	final LoginActivity activity;
	AccountInputListener(LoginActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onInputChanged()
	{
		activity.account = activity.accountEdit.getText().toString().trim().replace(" ", "");
		// Only edits made while the field has focus clear the password; text set while it is
		// unfocused leaves the password as it is.
		if (activity.accountEdit.isFocused())
			activity.passwordEdit.setText("");
		activity.updateLoginButtonState();
	}
}
