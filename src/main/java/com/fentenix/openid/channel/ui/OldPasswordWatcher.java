/*
 * Copies the old-password field into ModifyPasswordActivity with all spaces removed, then asks the
 * activity to re-check its submit button.
 */
package com.fentenix.openid.channel.ui;

import com.fentenix.openid.channel.util.InputWatcher;

final class OldPasswordWatcher implements InputWatcher.Listener
{
	final ModifyPasswordActivity activity;
	OldPasswordWatcher(ModifyPasswordActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onInputChanged()
	{
		// Each edit overwrites the stored value, so it always matches the current field.
		activity.oldPassword = activity.oldPasswordEdit.getText().toString().trim().replaceAll(" ", "");
		activity.updateSubmitState();
	}
}
