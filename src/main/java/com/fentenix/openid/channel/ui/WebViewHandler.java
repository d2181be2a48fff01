package com.fentenix.openid.channel.ui;

import android.webkit.WebViewClient;

// 页面内的链接仍在本WebView中打开
final class WebViewHandler extends WebViewClient {

	final CommonWebActivity activity;

	WebViewHandler(CommonWebActivity e) {
		activity = e;
	}
}
