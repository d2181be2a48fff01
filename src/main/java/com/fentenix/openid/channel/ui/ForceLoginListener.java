package com.fentenix.openid.channel.ui;

import java.util.HashMap;

import com.fentenix.openid.channel.util.ActionHelper;
import com.fentenix.openid.channel.util.Analytics;

final class ForceLoginListener implements ActionHelper.Callback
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
		Analytics.logEvent("100011", ex);
	}
}
