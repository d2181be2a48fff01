package com.belsanex.ganga.ui.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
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
			Toast.makeText(dialog.context, UserCenterManager.getString2(dialog.context, "sf_register_error"), Toast.LENGTH_LONG).show();
			break;
		case 5:
			Toast.makeText(dialog.context, UserCenterManager.getString2(dialog.context, "sf_network_error"), Toast.LENGTH_LONG).show();
			break;
		}
	}
}
