/*
 * Confirmation screen for a one-click registration. It receives the new account as the "curUser"
 * extra and shows its login name and password, with the password in readable text. On confirmation
 * it stores the account as the current and last-used user and moves on to BindPhoneActivity. The
 * login button is enabled only when both values are present, and the agreement text below it is
 * made clickable through AgreementSpan.
 */
package com.fentenix.openid.channel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.openid.channel.MainSdk;
import com.fentenix.openid.channel.account.ChannelRequestManager;
import com.fentenix.openid.channel.account.UserAccount;
import com.fentenix.openid.channel.util.AccountStorage;
import com.fentenix.openid.channel.util.Analytics;
import com.fentenix.openid.channel.util.ResourceUtil;
import com.fentenix.openid.channel.widget.AccountInputView;
import com.fentenix.openid.channel.widget.PasswordInputItem;

import org.json.JSONException;

public class OneRegisterActivity extends OpenIdBaseActivity implements
		View.OnClickListener {
	private static String simpleName = OneRegisterActivity.class
			.getSimpleName();
	private LinearLayout inputLayout;
	private AccountInputView usernameItem;
	private EditText usernameEdit;
	private PasswordInputItem passwordItem;
	private EditText passwordEdit;
	private Button loginButton;
	private String username;
	private String password;
	private UserAccount currentUser;

	@Override
	public void onBackPressed() {
		// Back opens the login screen and finishes this one, instead of returning to the previous
		// activity.
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtil.getId(this, "login_btn")) {
			Analytics.reportEvent("100018", null);
			// The plain password from the extra is encrypted before the account becomes the
			// session user and is saved.
			currentUser.setEncryptedPassword(ChannelRequestManager.encrypt(password));
			MainSdk.getInstance().setUserInfo(currentUser);
			Context context = MainSdk.getInstance().getAppContext();
			AccountStorage accountStorage = new AccountStorage(context);
			try {
				// The account's JSON is written under MainSdk.lastUserKey. If serialising fails,
				// the error is printed and the flow still continues to saveUser and the next
				// screen.
				accountStorage.putString(MainSdk.lastUserKey, currentUser.toJson()
						.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			MainSdk.getInstance().saveUser(currentUser);
			Intent intent = new Intent(this, BindPhoneActivity.class);
			startActivity(intent);
			finish();
		} else if (v.getId() == ResourceUtil.getId(this,
				"iv_left_button_back")) {
			Analytics.reportEvent("100021", null);
			this.onBackPressed();
		} 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// The extra must be present: currentUser is dereferenced on the next line, so starting
		// this screen without "curUser" throws.
		currentUser = (UserAccount) intent.getSerializableExtra("curUser");
		username = currentUser.getUsername();
		password = currentUser.getPassword();
		getLeftButton().setVisibility(View.VISIBLE);
		getLeftButton().setOnClickListener(this);
		getRightButton().setVisibility(View.GONE);
		setTitleText(ResourceUtil.getString(this,
				"ipay_openid_register_oneclick"));
		LinearLayout subView = (LinearLayout) LayoutInflater.from(this).inflate(
				ResourceUtil.getLayoutId(this,
						"ipay_openid_activity_layout_register"),
				contentLayout);
		inputLayout = (LinearLayout) subView.findViewById(ResourceUtil.getId(
				OneRegisterActivity.this, "login_input_layout"));
		usernameItem = new AccountInputView(this,false,null);
		usernameEdit = usernameItem.getEditText();
		usernameEdit.setText(username);
		inputLayout.addView(usernameItem, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		passwordItem =new PasswordInputItem(this, (byte) 0);
		passwordEdit =passwordItem.getEditText();
		passwordEdit.setText(password);
		// HideReturnsTransformationMethod shows the password as readable text instead of masked
		// dots.
		passwordEdit.setTransformationMethod(HideReturnsTransformationMethod
				.getInstance());
		inputLayout.addView(passwordItem, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		loginButton = (Button) subView.findViewById(ResourceUtil.getId(
				OneRegisterActivity.this, "login_btn"));
		// TextUtils.isEmpty already treats null as empty, so the button is enabled only when both
		// values have at least one character.
		if (username == null || password == null
				|| TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			loginButton.setEnabled(false);
		} else {
			loginButton.setEnabled(true);
		}
		loginButton.setOnClickListener(this);
		// 取消一键注册按钮
		subView.findViewById(
				ResourceUtil.getId(OneRegisterActivity.this, "register_oneclick"))
				.setVisibility(View.GONE);
		TextView tv = (TextView) subView.findViewById(ResourceUtil.getId(
				OneRegisterActivity.this, "toast_tv"));
		tv.setText(ResourceUtil.getStringId(this,
				"ipay_openid_agreen_login"));
		TextView protocol_tv = (TextView) subView.findViewById(ResourceUtil
				.getId(this, "protocol_tv"));
		String protocol = getResources().getString(
				ResourceUtil.getStringId(this,
						"ipay_openid_user_agreenment"));
		SpannableString sp = new SpannableString(protocol);
		// The span skips the first and last character of the agreement string; a 10-character
		// string, for example, gets the span on indices 1 to 8. LinkMovementMethod below lets the
		// span receive taps.
		sp.setSpan(new AgreementSpan(this), 1, protocol.length() - 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		protocol_tv.append(sp);
		protocol_tv.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
