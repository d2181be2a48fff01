package com.belsanex.ganga.ui.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 找回密码：通过邮箱验证码
 */
public final class FindPasswordByEmailDialog extends Dialog {
	Context context;
	String account;
	int verifyTime;
	EditText accountInput;
	TextView errorText;
	ImageView clearButton;

	public FindPasswordByEmailDialog(Context context, String account) {
		super(context, UserCenterManager.getStyle(context, "sf_dialog_style"));
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		this.context = context;
		this.account = account;
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		View view = View.inflate(getContext(), UserCenterManager.getLayout(getContext(), "belsanex_find_password"), null);
		accountInput = (EditText) view.findViewById(UserCenterManager.getId(getContext(), "account_input"));
		accountInput.setText(account);
		accountInput.addTextChangedListener(new FindPasswordAccountWatcher(this));
		errorText = (TextView) view.findViewById(UserCenterManager.getId(getContext(), "invalid_username"));
		clearButton = (ImageView) view.findViewById(UserCenterManager.getId(getContext(), "clear_account"));
		clearButton.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				accountInput.setText("");
			}
		});
		view.findViewById(UserCenterManager.getId(getContext(), "btn_identity_verify")).setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				// 查询账号的绑定状态：绑定了邮箱就发邮箱验证码
				account = accountInput.getText().toString();
				new RequestManager().send(context, 1, new UserRequest(ApiConfig.ACCOUNT_BIND_STATE_CMD, account),
						ApiConfig.ACCOUNT_BIND_STATE_CMD, ApiConfig.ACCOUNT_BIND_STATE_RESP, new AccountBindCallback(FindPasswordByEmailDialog.this));
			}
		});
		setContentView(view);
	}

	final void showResult(int what, String message) {
		if (what == 1) {
			if (message.equals("email")) {
				new RequestManager().send(context, 5, new UserRequest(ApiConfig.SEND_CODE, account, 2),
						ApiConfig.SEND_CODE, ApiConfig.EMAIL_VERIFY, new EmailVerifyCallback(this));
			} else {
				dismiss();
				new FindPasswordByOthersDialog(context, account).show();
			}
			return;
		}
		String name = what == 3 ? "sf_network_error" : "sf_forget_passwd_error";
		errorText.setText(UserCenterManager.getString(context, name));
		errorText.setVisibility(View.VISIBLE);
	}
}
