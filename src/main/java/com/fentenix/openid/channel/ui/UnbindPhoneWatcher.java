/*
 * Stores UnbindPhoneActivity's code field without spaces and enables submit only when the code has
 * six characters and a code has been requested.
 */
package com.fentenix.openid.channel.ui;

import com.fentenix.openid.channel.util.InputWatcher;

final class UnbindPhoneWatcher implements InputWatcher.Listener
{
	final UnbindPhoneActivity activity;
	UnbindPhoneWatcher(UnbindPhoneActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onInputChanged()
	{
		activity.verifyCode = activity.codeEdit.getText().toString().trim().replace(" ", "");
		// For example, "123 456" becomes "123456" (length 6) and enables submit, but only if
		// codeRequested is already true.
		if ((activity.verifyCode.length() == 6) && activity.codeRequested)
			activity.submitButton.setEnabled(true);
		else
			activity.submitButton.setEnabled(false);
	}
}
