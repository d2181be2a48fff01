/*
 * Click listener that closes the given base activity through its closeActivity method.
 */
package com.fentenix.openid.channel.ui;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final OpenIdBaseActivity activity;
	
	BackClickListener(OpenIdBaseActivity e) {
		activity = e;
	}
	
	@Override
	public final void onClick(View v) {
		activity.closeActivity();
	}
}
