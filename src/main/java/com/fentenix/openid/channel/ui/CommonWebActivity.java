/*
 * Shows a web page whose address comes from the "key" intent extra in a WebView, under a title bar
 * with the user agreement title and only a back button. onCreate sets up the window, layout and
 * title bar, then configures the WebView with JavaScript on, zoom controls off, and the client
 * objects built from this activity in the field initializers.
 */
package com.fentenix.openid.channel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.openid.channel.util.ResourceUtil;

public class CommonWebActivity extends Activity
		implements OnClickListener {
	private WebView webView;
	WebChromeClient chromeClient = new WebChromeHandler(this);
	WebViewClient webViewClient = new WebViewHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The soft keyboard starts hidden, and the layout is not resized when it appears.
		getWindow().setSoftInputMode(
				LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		setContentView(ResourceUtil.getLayoutId(this,
				"ipay_openid_common_web_layout"));
		context = this;
		TextView middleBtn = (TextView) findViewById(ResourceUtil.getId(this,
				"dialog_master_title"));
		middleBtn.setText(ResourceUtil.getStringId(this,
				"ipay_openid_user_agreenment_title"));
		findViewById(ResourceUtil.getId(this, "dialog_title_right_btn"))
				.setVisibility(View.GONE);
		ImageView leftButton = (ImageView) findViewById(ResourceUtil.getId(
				this, "iv_left_button_back"));
		leftButton.setVisibility(View.VISIBLE);
		// Back clicks go to WebBackClickListener, not to this activity's onClick.
		leftButton.setOnClickListener(new WebBackClickListener(this));
		webView = (WebView) findViewById(ResourceUtil.getId(CommonWebActivity.this,
				"common_web"));

		// The WebView is forced to fill its parent in both directions.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(params);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(false);
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(chromeClient);

		Intent intent = getIntent();
		String web_address = intent.getStringExtra("key");
		// Nothing is loaded when the extra is missing or empty.
		if (!TextUtils.isEmpty(web_address) && webView != null)
			webView.loadUrl(web_address);
	}

	private Context context;
	
	public void onClick(View v) {
	}
}
