/*
 * Copies the new-password field into ModifyPasswordActivity, trimmed and with each space removed,
 * and asks the activity to re-check its submit button.
 */
package com.fentenix.openid.channel.ui;

import com.fentenix.openid.channel.util.InputWatcher;

final class NewPasswordWatcher implements InputWatcher.Listener
{
	final ModifyPasswordActivity activity;
	NewPasswordWatcher(ModifyPasswordActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onInputChanged()
	{
		// Spaces are stripped so a pasted value with gaps is stored without them.
		activity.newPassword = activity.newPasswordEdit.getText().toString().trim().replaceAll(" ", "");
		activity.updateSubmitState();
	}
}
