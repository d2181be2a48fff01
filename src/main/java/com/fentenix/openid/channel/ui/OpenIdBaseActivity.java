/*
 * Base activity shared by the account screens. It shows a common frame with a title bar, a left
 * button, a right button and a content area into which subclasses inflate their own layout.
 * onCreate sizes that frame from the shorter screen side and records its width in contentWidth,
 * and every instance stays registered with SessionManager until onDestroy. The static
 * notifyLoginResult reports the outcome to the callback held by MainSdk and then finishes all
 * registered activities. CodeCountDownTimer drives the countdown label of get-code buttons.
 */
package com.fentenix.openid.channel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.openid.channel.LoginResultCallback;
import com.fentenix.openid.channel.MainSdk;
import com.fentenix.openid.channel.account.UserAccount;
import com.fentenix.openid.channel.util.ResourceUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenIdBaseActivity extends Activity {
	/**
	 * Subclasses inflate their content here once super.onCreate has assigned it.
	 */
	public LinearLayout contentLayout;
	private RelativeLayout titleLayout;
	private ImageView leftButton;
	private ImageView rightButton;
	/**
	 * Set in onCreate to the frame width in pixels; subclasses use it to scale their own views.
	 */
	public float contentWidth;
	/**
	 * Countdown length in milliseconds for get-code buttons.
	 */
	public static int verifyTimeout = 120000;

	public final void setRightButtonVisibility(int visibility) {
		rightButton.setVisibility(visibility);
	}

	public final void setTitleText(String title) {
		TextView titleText = (TextView) titleLayout
				.findViewById(ResourceUtil.getId(
						OpenIdBaseActivity.this, "dialog_master_title"));
		titleText.setText(title);
	}

	public static void notifyLoginResult() {
		UserAccount userInfo = MainSdk.getInstance().getUserInfo();
		LoginResultCallback callback = MainSdk
				.getInstance().callbackRef == null ? null
				: (LoginResultCallback) MainSdk
						.getInstance().callbackRef.get();
		// The success branch runs when a user exists and is not both auth manner 2 and auth state
		// 0, or when no callback is held; with a null callback nothing is reported. Otherwise the
		// callback gets code 1 and an empty loginName, for example when there is no user, or when
		// the user has manner 2 and state 0.
		if ((userInfo != null && (userInfo.getAuthManner() != 2 || userInfo
				.getAuthState() != 0)) || callback == null) {
			if (callback != null) {
				JSONObject jsonObj = new JSONObject();
				try {
					// oldUserId is reported in place of userId unless it is -1.
					if (userInfo.getOldUserId() != -1) {
						jsonObj.put("userID", userInfo.getOldUserId());
					} else {
						jsonObj.put("userID", userInfo.getUserId());
					}
					jsonObj.put("loginName", userInfo.getUsername());
					jsonObj.put("loginToken", userInfo.getToken());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callback.onLoginResult(0,
						jsonObj.toString());
			}
		} else {
			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("loginName", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			callback.onLoginResult(1,
					jsonObj.toString());
		}
		// Every path ends by finishing all activities registered with SessionManager.
		SessionManager.getInstance().finishAll();
	}

	public void closeActivity() {
		// Closing from BindPhoneActivity may lead on to name verification instead of finishing
		// straight away.
		if (this instanceof BindPhoneActivity) {
			// 绑定手机
			goToNameAuthOrFinish();
		} else {
		
			notifyLoginResult();
			finish();
		}
		
	}

	public final void goToNameAuthOrFinish() {
		UserAccount currentUser = MainSdk.getInstance()
				.getUserInfo();
		// A user with auth state 0 is sent to NameAuthActivity. Any other state, or no user at
		// all, reports the login result.
		if ((currentUser != null) && (currentUser.getAuthState() == 0)) {
			Intent intent = new Intent(this, NameAuthActivity.class);
			startActivity(intent);
			finish();
		} else {
			notifyLoginResult();
		}
	}

	public final ImageView getLeftButton() {
		return leftButton;
	}

	public final ImageView getRightButton() {
		return rightButton;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because Android rejects window features requested
		// after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The screen orientation is taken from MainSdk.channel.
		setRequestedOrientation(MainSdk.channel);
		setContentView(ResourceUtil.getLayoutId(this,
				("ipay_openid_base_activity_layout")));
		titleLayout = (RelativeLayout) findViewById(ResourceUtil.getId(
				OpenIdBaseActivity.this, "title_layout"));
		leftButton = (ImageView) titleLayout.findViewById(ResourceUtil.getId(
				OpenIdBaseActivity.this, "iv_left_button_back"));
		rightButton = (ImageView) titleLayout.findViewById(ResourceUtil.getId(
				OpenIdBaseActivity.this, "dialog_title_right_btn"));
		rightButton.setOnClickListener(new BackClickListener(this));

		contentLayout = (LinearLayout) findViewById(ResourceUtil.getId(
				OpenIdBaseActivity.this, "activity_content_layout"));
		SessionManager.getInstance().addActivity(this);
		View subView = findViewById(ResourceUtil.getId(OpenIdBaseActivity.this,
				"sub_activity_contentview"));
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
		int width = localDisplayMetrics.widthPixels;
		int height = localDisplayMetrics.heightPixels;
		// The frame is as wide as the shorter screen side minus 30 pixels, so on a 1920 × 1080
		// landscape screen it is 1050 pixels wide and centred.
		if (height < width) {
			RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
					height - 30, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

			localLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			subView.setLayoutParams(localLayoutParams);
			contentWidth = height - 30;
		} else {
			RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
					width - 30, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

			localLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			subView.setLayoutParams(localLayoutParams);
			contentWidth = width - 30;
		}
		subView.setOnLongClickListener(new VersionLongClickListener(this));

		// A floating view held by MainSdk is hidden whenever one of these screens is created.
		if (MainSdk.getInstance().getFloatView() != null) {
			MainSdk.getInstance().getFloatView().setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		SessionManager.getInstance().removeActivity(this);
		super.onDestroy();
	}

	final class CodeCountDownTimer extends CountDownTimer {
		/**
		 * The label is held weakly so a running timer does not keep a destroyed view in memory.
		 */
		private WeakReference viewRef;
		private String originalText;
		private boolean finished = false;

		public CodeCountDownTimer(long l, TextView view) {
			// Ticks every 1000 ms over the given length. The label text at construction time is
			// kept so it can be restored on finish or cancel.
			super(l, 1000);
			this.viewRef = new WeakReference(view);
			this.originalText = view.getText().toString();
		}

		/**
		 * 取消计时并恢复按钮的文字和可用状态
		 * 
		 */
		public final void cancelAndRestore() {
			cancel();
			TextView view = (TextView) viewRef.get();
			if (view != null) {
				view.setEnabled(true);
				view.setText(originalText);
			}

		}

		@Override
		public final void onFinish() {
			TextView view = (TextView) viewRef.get();
			if (view != null) {
				view.setEnabled(true);
				view.setText(originalText);
			}
		}

		@Override
		public final void onTick(long millisUntilFinished) {
			Date date = new Date(millisUntilFinished);
			SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss");
			sdf.format(date);
			TextView view = (TextView) viewRef.get();
			if (view != null) {
				view.setEnabled(false);
				view.setText("重新获取(" + (millisUntilFinished / 1000) + "s)");
			}

		}

	}
}
