/*
 * Identity verification screen whose input rows are built from the pick elements of the signed-in
 * account. Each element becomes a CodeInputRow; the "Phone" row also gets a get-code button driven
 * by a countdown timer, and the "SmsNo" and "CardNo" rows get their own handling. On submit, every
 * row's value is checked against its pattern, encrypted and sent in one JSON object keyed by
 * element id. A get-code tap requests an SMS code instead. Both replies go to NameAuthHandler,
 * which shows a success or failure dialog, and onDestroy cancels the timer so the button label is
 * restored.
 */
package com.fentenix.openid.channel.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.openid.channel.MainSdk;
import com.fentenix.openid.channel.widget.InputRowConfig;
import com.fentenix.openid.channel.account.ChannelRequestManager;
import com.fentenix.openid.channel.account.UserAccount;
import com.fentenix.openid.channel.util.InputWatcher;
import com.fentenix.openid.channel.util.RegexValidator;
import com.fentenix.openid.channel.util.ResourceUtil;
import com.fentenix.openid.channel.widget.CodeInputRow;
import com.fentenix.openid.channel.widget.MessageDialog;
import com.fentenix.openid.channel.request.AuthElementRequest;
import com.fentenix.openid.channel.request.SmsKeyRequest;
import com.fentenix.openid.channel.response.ApiResponse;
import com.fentenix.openid.channel.response.PickElement;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名号认证模块的主java类
 * 
 */
public class NameAuthActivity extends OpenIdBaseActivity implements
		View.OnClickListener {
	// 日志标示
	private static String simpleName = NameAuthActivity.class.getSimpleName();
	// 请求回调Handle
	private NameAuthHandler handler = new NameAuthHandler(this);
	/**
	 * Set only when the element list contains a "Phone" entry; otherwise it stays null.
	 */
	EditText phoneEdit; // 手机号输入框
	private EditText smsEdit; // 短信验证码输入框
	/** 页面展示部分控件 */
	private LinearLayout inputLayout;
	private TextView accountText;
	private Button submitButton; // 提交按钮
	/**
	 * Also set only for a "Phone" element. onClick compares the clicked view against it by
	 * reference, so without one the get-code branch never matches.
	 */
	TextView getCodeView; // 获取验证码按钮
	/**
	 * Holds each element's CodeInputRow in array order; onClick reads and validates them in that
	 * order.
	 */
	private List inputItems = new ArrayList();
	private String initialText = "";
	CodeCountDownTimer countDownTimer;
	private UserAccount currentUser;
	/**
	 * Sent as the phone number of the SMS code request; it starts empty.
	 */
	String phoneNumber = "";
	/**
	 * Set to true once a code request has been sent.
	 */
	boolean requesting;

	/**
	 * 根据认证要素列表构建输入界面
	 */
	private void buildInputs(PickElement[] elements) {
		// Walks the elements in array order, so the rows appear top to bottom in that order.
		for (int i = 0; i < elements.length; i++) {
			PickElement element = elements[i];
			String hintText;
			InputRowConfig info = new InputRowConfig();
			info.setDesc(element.getDescription());
			info.setTitle(element.getTitle());
			info.setPattern(element.getPattern());
			info.setElementId(element.getId());
			// Only the "Phone" element gets an action button, labelled with the get-code text.
			if (element.getId().equals("Phone")) {
				hintText = ResourceUtil.getString(this,
						"ipay_openid_get_verifycode");
				info.setButtonText(hintText);
				info.showButton();
			}
			CodeInputRow row = null;
			row = new CodeInputRow(this, info, new VerifyCodeListener(this,
					element));
			// Every row accepts plain text input whatever the element type.
			row.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
			inputLayout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			inputItems.add(row);
			if (element.getId().equals("Phone")) {
				phoneEdit = row.getEditText();
				getCodeView = row.getActionButton();
				// The get-code button starts disabled here. Its timer runs for verifyTimeout
				// milliseconds, 120000 by default, so once started it locks the button for two
				// minutes.
				getCodeView.setEnabled(false);
				getCodeView.setOnClickListener(this);
				countDownTimer = new CodeCountDownTimer(verifyTimeout,
						getCodeView);
			} else if (element.getId().equals("SmsNo")) {
				smsEdit = row.getEditText();
			} else if (element.getId().equals("CardNo")) {
				EditText edit = row.getEditText();
				// Card number rows get an InputWatcher attached to their edit field.
				new InputWatcher(edit);
			}

		}

	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onBackPressed() {
		UserAccount account = MainSdk.getInstance().getUserInfo();
		// An account with auth manner 2 cannot back out: back opens the home screen and leaves
		// this activity running. Otherwise closeActivity reports the login result and finishes
		// before the default back handling.
		if (account != null && account.getAuthManner() == 2) {
			Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
			mHomeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mHomeIntent.addCategory(Intent.CATEGORY_HOME);
			startActivity(mHomeIntent);
		} else {
			closeActivity();
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		// Submit is matched by resource id, while the get-code button is matched by reference.
		if (v.getId() == ResourceUtil.getId(NameAuthActivity.this, "submitBtn")) {
			// Taking focus to the button first moves it off the input rows before their values are
			// read.
			submitButton.requestFocusFromTouch();
			JSONObject data = new JSONObject();
			int size = inputItems.size();

			for (int i = 0; i < size; i++) {
				CodeInputRow inputItem = (CodeInputRow) inputItems.get(i);
				InputRowConfig config = inputItem.getConfig();
				String pattern = config.getPattern();

				String value = config.getValue();
				// The first empty value stops the whole submit with a toast, and nothing is sent.
				if (TextUtils.isEmpty(value)) {
					Toast.makeText(
							this,
							ResourceUtil.getString(this,
									"halocash_submit_element_not_complete"),
							Toast.LENGTH_SHORT).show();

					return;

				}

				// Spaces are stripped before matching, so "1234 5678" is checked and sent as
				// "12345678".
				value = value.replaceAll(" ", "");

				// 信息提交正则验证
				if (!RegexValidator.matches(pattern, value)) {
					Toast.makeText(this,
							ResourceUtil.getString(this, "halocash_str_regular_error"),
							Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					String newValue = ChannelRequestManager.encrypt(value);
					// Each value is encrypted and stored under its element id. A JSONException is
					// only printed, and the loop moves on to the next row.
					data.put(config.getElementId(), "" + newValue);

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			final UserAccount account = MainSdk.getInstance().getUserInfo();
			// The request carries the collected data, the user id and MainSdk.appId; the reply
			// arrives on handler.
			ChannelRequestManager.getInstance().submitNameAuth(
					this,
					new AuthElementRequest(data, account.getUserId(),
							MainSdk.appId), handler);

		} else if (v == getCodeView) {
			if (countDownTimer != null) {
				// The countdown starts before the request is sent, so the button is locked even if
				// the request fails.
				countDownTimer.start();
			}

			SmsKeyRequest request = new SmsKeyRequest(4, phoneNumber,
					MainSdk.appId, currentUser.getUserId());
			ChannelRequestManager.getInstance().requestSmsCode(this, request,
					handler);
			requesting = true;

		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(
				ResourceUtil.getLayoutId(this,
						"ipay_openid_activity_layout_verify"),
				contentLayout);
		inputLayout = (LinearLayout) view.findViewById(ResourceUtil
				.getId(this, "verify_input_layout"));
		accountText = (TextView) view.findViewById(ResourceUtil.getId(this,
				"textAccount"));
		submitButton = (Button) view.findViewById(ResourceUtil.getId(this,
				"submitBtn"));
		ScrollView scrollView = (ScrollView) view.findViewById(ResourceUtil
				.getId(this, "input_scroll"));
		UserAccount account = MainSdk.getInstance().getUserInfo();
		PickElement[] pickElements = account.getPickElements();
		// With more than two elements, the scroll area height is fixed at 200/558 of contentWidth.
		// For example, a contentWidth of 690 gives 690 × 200 / 558 ≈ 247.3, which is cast to 247
		// pixels.
		if (pickElements.length > 2) {
			float height = (contentWidth * 200) / 558;
			scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					(int) height));
		}
		buildInputs(pickElements);
		currentUser = MainSdk.getInstance().getUserInfo();
		accountText.setText(ResourceUtil.getString(this,
				"ipay_openid_verify_name") + currentUser.getUsername());
		submitButton.setOnClickListener(this);
		submitButton.setEnabled(true);

		// The right title button is shown only for auth manner 1.
		if (account.getAuthManner() == 1) {
			setRightButtonVisibility(View.VISIBLE);
		} else {
			setRightButtonVisibility(View.GONE);
		}

		setTitleText(ResourceUtil.getString(this, "ipay_openid_name_auth"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer is null when there is no "Phone" element. Cancelling stops further ticks and
		// puts back the button's original text and enabled state.
		if (countDownTimer != null) {
			countDownTimer.cancelAndRestore();
		}
	}

	/**
	 * 请求回调处理
	 * 
	 */
	private static final class NameAuthHandler extends Handler {
		/**
		 * The handler is static and holds the activity only weakly, so a late reply does not keep
		 * a closed screen in memory. Messages for a collected or finishing activity are dropped.
		 */
		WeakReference activityRef;

		public NameAuthHandler(NameAuthActivity activity) {
			this.activityRef = new WeakReference(activity);
		}

		@Override
		public final void handleMessage(Message message) {
			NameAuthActivity activity = (NameAuthActivity) activityRef.get();
			if (activity == null || activity.isFinishing()) {
				return;
			}
			switch (message.arg1) {
			// Code 16 shows the success dialog, whose confirm button is handled by
			// VerifySuccessListener. Code 17 shows the failure dialog with the ApiResponse header
			// message and exit and retry buttons handled by VerifyFailListener. Any other code is
			// ignored.
			case 16:
				MessageDialog msgDialog = new MessageDialog(activity,
						ResourceUtil.getString(activity,
								"ipay_openid_verify_success"), "");
				msgDialog.setIcon(ResourceUtil.getDrawableId(activity, "name_verify_suc"));
				msgDialog.setPositiveText(ResourceUtil.getString(activity,
						"ipay_openid_certain"));
				msgDialog
						.setListener(new VerifySuccessListener(activity));
				msgDialog.show();

				return;
			case 17:
				String str = ((ApiResponse) message.obj).getHeader().message;
				MessageDialog failDialog = new MessageDialog(activity,
						ResourceUtil.getString(activity,
								"ipay_openid_verify_fail"), str);
				failDialog
						.setIcon(ResourceUtil.getDrawableId(activity, "name_verify_fail"));
				failDialog.setPositiveText(ResourceUtil.getString(activity,
						"ipay_openid_exit"));
				failDialog
						.setNegativeText(ResourceUtil.getString(activity,
								"ipay_openid_verify_retry"));
				failDialog
						.setListener(new VerifyFailListener(activity));
				failDialog.show();

				return;
			}
		}
	}
}
