package com.fentenix.openid.channel.ui;

import android.view.View;

final class BackClickListener2 implements View.OnClickListener {

	final CommonWebActivity activity;

	BackClickListener2(CommonWebActivity e) {
		activity = e;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
