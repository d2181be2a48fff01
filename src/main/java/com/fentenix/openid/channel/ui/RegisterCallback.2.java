package com.fentenix.openid.channel.ui;

import com.fentenix.openid.channel.util.InputWatcher;

final class RegisterCallback implements InputWatcher.Listener
{
	final RegisterActivity activity;
	RegisterCallback(RegisterActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onInputChanged()
	{
		RegisterActivity.access$3100(activity);
	}
}
