/*
 * Copies the confirm-password field into ModifyPasswordActivity, trimmed and with every space
 * removed, then asks the activity to re-check its submit button.
 */
package com.fentenix.openid.channel.ui;

import com.fentenix.openid.channel.util.InputWatcher;

final class ConfirmPasswordWatcher implements InputWatcher.Listener
{
	final ModifyPasswordActivity activity;
	ConfirmPasswordWatcher(ModifyPasswordActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onInputChanged()
	{
		// replaceAll reads " " as a regex that matches each single space, so it gives the same
		// result as replace.
		activity.confirmPassword = activity.confirmPasswordEdit.getText().toString().trim().replaceAll(" ", "");
		activity.updateSubmitState();
	}
}
