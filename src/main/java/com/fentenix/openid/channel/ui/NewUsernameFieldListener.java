/*
 * Copies the new-username field into ModifyUserNameActivity with all spaces removed, then
 * refreshes the activity's submit button.
 */
package com.fentenix.openid.channel.ui;

import com.fentenix.openid.channel.util.InputWatcher;

final class NewUsernameFieldListener implements InputWatcher.Listener
{
	final ModifyUserNameActivity activity;
	NewUsernameFieldListener(ModifyUserNameActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onInputChanged()
	{
		// trim runs first, then replaceAll removes any spaces that remain inside.
		activity.newUsername = activity.newUsernameEdit.getText().toString().trim().replaceAll(" ", "");
		activity.updateSubmitButton();
	}
}
