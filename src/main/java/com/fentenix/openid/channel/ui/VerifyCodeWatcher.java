/*
 * Enables FindPasswordActivity's submit button only when the account field, the code field and the
 * request state are all ready.
 */
package com.fentenix.openid.channel.ui;

import com.fentenix.openid.channel.util.InputWatcher;

final class VerifyCodeWatcher implements InputWatcher.Listener
{
	final FindPasswordActivity activity;
	VerifyCodeWatcher(FindPasswordActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onInputChanged()
	{
		// Both lengths are read from the fields after trimming and removing spaces.
		int i = activity.accountInput.getText().toString().trim().replace(" ", "").length();
		int j = activity.verifyInput.getText().toString().trim().replace(" ", "").length();
		// For example, account "abcd" with code "123456" and an active request enables submit, but
		// code "12345" keeps it disabled.
		if (i >= 4 && j == 6 && activity.requesting)
			activity.submitButton.setEnabled(true);
		else
			activity.submitButton.setEnabled(false);
	}
}
