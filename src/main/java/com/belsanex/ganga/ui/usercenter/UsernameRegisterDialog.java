package com.belsanex.ganga.ui.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 用户名注册界面
 */
public final class UsernameRegisterDialog extends Dialog {
	Context context;
	String initialAccount;
	EditText accountInput;
	EditText passwordInput;
	ImageView clearAccountButton;
	ImageView clearPasswordButton;
	TextView invalidUsernameView;

	public UsernameRegisterDialog(Context context, String initialAccount) {
		super(context, UserCenterManager.getStyle(context, "sf_dialog_style"));
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		this.context = context;
		this.initialAccount = initialAccount;
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	}

	private int findResId(String name) {
		return UserCenterManager.getId(getContext(), name);
	}

	@Override
	protected final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		View view = View.inflate(getContext(), UserCenterManager.getLayout(getContext(), "belsanex_username_register"), null);
		view.findViewById(findResId("btn_back")).setOnClickListener(new RegisterCancelClickListener(this));
		accountInput = (EditText) view.findViewById(findResId("account_input"));
		accountInput.setText(initialAccount);
		accountInput.addTextChangedListener(new RegisterInputWatcher(this));
		clearAccountButton = (ImageView) view.findViewById(findResId("clear_account"));
		clearAccountButton.setOnClickListener(new ClearTextClickListener(this));
		invalidUsernameView = (TextView) view.findViewById(findResId("invalid_username"));
		passwordInput = (EditText) view.findViewById(findResId("password_input"));
		passwordInput.addTextChangedListener(new RegisterPasswordWatcher(this));
		clearPasswordButton = (ImageView) view.findViewById(findResId("clear_password"));
		clearPasswordButton.setOnClickListener(new ClearInputClickListener(this));
		((CheckBox) view.findViewById(findResId("cb_display_passwd"))).setOnCheckedChangeListener(new RegisterPasswordVisibilityListener(this));
		view.findViewById(findResId("btn_reigster_immediately")).setOnClickListener(new RegisterClickListener(this));

		// 邮箱注册链接
		TextView emailRegisterView = (TextView) view.findViewById(findResId("email_register"));
		SpannableString emailRegisterSpan = new SpannableString(emailRegisterView.getText());
		emailRegisterSpan.setSpan(new RegisterLinkSpan(this), 0, emailRegisterSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		emailRegisterView.setText(emailRegisterSpan);
		emailRegisterView.setMovementMethod(LinkMovementMethod.getInstance());
		setContentView(view);
	}

	final String checkRegisterInput(String account, String password) {
		return UserLoginDialog.validateInput(account, password);
	}

	// 用户名注册：没有邮箱和验证码
	static void submitRegister(UsernameRegisterDialog dialog) {
		EmailRegisterRequest request = new EmailRegisterRequest();
		request.account = dialog.accountInput.getText().toString();
		request.email = "";
		request.verifyCode = "";
		request.password = dialog.passwordInput.getText().toString();
		new RequestManager().send(dialog.context, 5, new UserRequest(ApiConfig.REGISTER, request),
				ApiConfig.REGISTER, ApiConfig.REGISTER_RESULT, new RegisterCallback(dialog));
	}

	static void notifyRegisterResult(UsernameRegisterDialog dialog, int what, String message) {
		switch (what) {
		case 1:
			UserLoginDialog.onLoginSuccess();
			break;
		case 4:
			Toast.makeText(dialog.context, UserCenterManager.getString(dialog.context, "sf_register_error"), Toast.LENGTH_LONG).show();
			break;
		case 5:
			Toast.makeText(dialog.context, UserCenterManager.getString(dialog.context, "sf_network_error"), Toast.LENGTH_LONG).show();
			break;
		}
	}
}
