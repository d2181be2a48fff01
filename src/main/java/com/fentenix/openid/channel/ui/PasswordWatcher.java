/*
 * Copies BindPhoneActivity's password field, trimmed and with spaces removed, into the activity
 * and re-checks its submit button.
 */
package com.fentenix.openid.channel.ui;

import com.fentenix.openid.channel.util.InputWatcher;

final class PasswordWatcher implements InputWatcher.Listener
{
	final BindPhoneActivity activity;
	PasswordWatcher(BindPhoneActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onInputChanged()
	{
		// The submit check reads the stored value after it has been refreshed.
		activity.password = activity.passwordInput.getText().toString().trim().replaceAll(" ", "");
		activity.updateSubmitState();
	}
}
