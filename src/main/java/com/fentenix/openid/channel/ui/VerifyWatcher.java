/*
 * Stores BindPhoneActivity's verification code without spaces, sets the code row state to 0 when
 * the code is empty and 1 otherwise, then refreshes submit.
 */
package com.fentenix.openid.channel.ui;

import android.text.TextUtils;

import com.fentenix.openid.channel.util.InputWatcher;

final class VerifyWatcher implements InputWatcher.Listener
{
	final BindPhoneActivity activity;
	VerifyWatcher(BindPhoneActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onInputChanged()
	{
		activity.verifyCode = activity.verifyInput.getText().toString().trim().replaceAll(" ", "");
		// Because the text is trimmed first, input made only of spaces counts as empty here.
		if (TextUtils.isEmpty(activity.verifyCode))
			activity.verifyRow.setState(0);
		else
			activity.verifyRow.setState(1);
		activity.updateSubmitState();
	}
}
