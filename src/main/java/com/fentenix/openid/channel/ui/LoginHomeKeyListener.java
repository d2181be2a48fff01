/*
 * Reports analytics event "100011" when the Home key is pressed on the login screen. The event
 * includes the activity's force-login value as text.
 */
package com.fentenix.openid.channel.ui;

import java.util.HashMap;

import com.fentenix.openid.channel.util.HomeKeyWatcher;
import com.fentenix.openid.channel.util.Analytics;

final class LoginHomeKeyListener implements HomeKeyWatcher.Callback
{
	final LoginActivity activity;
	LoginHomeKeyListener(LoginActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onHomeKeyPressed()
	{
		HashMap ex = new HashMap();
		// Concatenating with an empty string turns the value into its string form for the map.
		ex.put("OpenIsForceLogin", "" + activity.forceLogin);
		Analytics.reportEvent("100011", ex);
	}
}
