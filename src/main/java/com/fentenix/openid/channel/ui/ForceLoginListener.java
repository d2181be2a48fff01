package com.fentenix.openid.channel.ui;

import java.util.HashMap;

import com.fentenix.openid.channel.util.LoginTaskHelper;
import com.fentenix.openid.channel.util.Analytics;

final class ForceLoginListener implements LoginTaskHelper.Callback
{
	final LoginActivity activity;
	ForceLoginListener(LoginActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onAction()
	{
		HashMap ex = new HashMap();
		ex.put("OpenIsForceLogin", "" + activity.forceLogin);
		Analytics.reportEvent("100011", ex);
	}
}
