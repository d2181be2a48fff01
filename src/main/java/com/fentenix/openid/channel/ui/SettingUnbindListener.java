/*
 * When the user confirms the message dialog in settings, this listener opens UnbindPhoneActivity,
 * closes the settings screen and reports analytics event "100037" with no extra data.
 */
package com.fentenix.openid.channel.ui;

import android.content.Intent;

import com.fentenix.openid.channel.util.Analytics;
import com.fentenix.openid.channel.widget.MessageDialog;

final class SettingUnbindListener implements MessageDialog.OnConfirmListener
{
	final SettingCenterActivity activity;
	SettingUnbindListener(SettingCenterActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onConfirm()
	{
		Intent it = new Intent(activity, UnbindPhoneActivity.class);
		activity.startActivity(it);
		// Settings is finished, so it does not stay behind the unbind screen.
		activity.finish();
		Analytics.reportEvent("100037", null);
	}
}
