/*
 * On a long press, shows a MessageDialog titled with the version string resource and holding
 * ApiParams.buildVersion, then returns false so the long press is not reported as consumed.
 */
package com.fentenix.openid.channel.ui;

import android.view.View;

import com.fentenix.openid.channel.net.ApiParams;
import com.fentenix.openid.channel.util.ResourceUtil;
import com.fentenix.openid.channel.widget.MessageDialog;

final class VersionLongClickListener implements View.OnLongClickListener {
	final OpenIdBaseActivity activity;

	VersionLongClickListener(OpenIdBaseActivity e) {
		activity = e;
	}

	@Override
	public final boolean onLongClick(View view) {
		MessageDialog dialog = new MessageDialog(activity, 
				ResourceUtil.getString(activity, "ipay_openid_version"), 
				ApiParams.buildVersion);
		dialog.show();
		return false;
	}

}
