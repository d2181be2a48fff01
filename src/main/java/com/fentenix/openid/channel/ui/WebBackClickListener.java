package com.fentenix.openid.channel.ui;

import android.view.View;

final class WebBackClickListener implements View.OnClickListener {

	final CommonWebActivity activity;

	WebBackClickListener(CommonWebActivity e) {
		activity = e;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
