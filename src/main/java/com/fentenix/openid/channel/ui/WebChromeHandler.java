package com.fentenix.openid.channel.ui;

import android.webkit.WebChromeClient;

final class WebChromeHandler extends WebChromeClient {

	final CommonWebActivity activity;

	WebChromeHandler(CommonWebActivity e) {
		activity = e;
	}
}
