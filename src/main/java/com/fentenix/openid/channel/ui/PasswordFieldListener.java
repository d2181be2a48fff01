/*
 * Copies the password field of ModifyUserNameActivity into the activity, trimmed and with spaces
 * removed, then refreshes its submit button.
 */
package com.fentenix.openid.channel.ui;

import com.fentenix.openid.channel.util.InputWatcher;

final class PasswordFieldListener implements InputWatcher.Listener
{
	final ModifyUserNameActivity activity;
	PasswordFieldListener(ModifyUserNameActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onInputChanged()
	{
		// The cleaned text, not the raw field, is what the submit check sees.
		activity.password = activity.passwordEdit.getText().toString().trim().replaceAll(" ", "");
		activity.updateSubmitButton();
	}
}
