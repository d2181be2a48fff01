package com.belsanex.ganga.ui.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 找回密码：账号验证界面
 */
public final class AccountVerifyDialog extends Dialog {
	Context context;
	String account;
	String phone = "";
	String verifyCode = "";
	String smsChannel = "";
	SmsSendCallback phoneVerifier;

	public AccountVerifyDialog(Context context, String account) {
		super(context, UserCenterManager.getStyle(context, "sf_dialog_style"));
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		this.context = context;
		this.account = account;
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// 短信发送结果：成功后去重设密码
		phoneVerifier = new SmsSendCallback(context) {
			@Override
			public void onSendSuccess(String destination, String text) {
				UserLog.log("phoneVerify: onSendSuccess");
				postResult(16, "");
			}

			@Override
			public void onSendFailure(String destination, String text, int error) {
				UserLog.log("phoneVerify: onSendFailure #to=" + error);
				postResult(15, "");
			}
		};
	}

	@Override
	protected final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		View view = View.inflate(getContext(), UserCenterManager.getLayout(getContext(), "belsanex_account_verify"), null);
		final EditText accountInput = (EditText) view.findViewById(UserCenterManager.getId(getContext(), "account_input"));
		accountInput.setText(account);
		view.findViewById(UserCenterManager.getId(getContext(), "btn_identity_verify")).setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				// 验证账号：服务器回复绑定状态、手机号和邮箱
				account = accountInput.getText().toString();
				new RequestManager().send(context, 1, new UserRequest(ApiConfig.ACCOUNT_VERIFY_CMD, account),
						ApiConfig.ACCOUNT_VERIFY_CMD, ApiConfig.ACCOUNT_VERIFY_RESP, new IdentityVerifyCallback(AccountVerifyDialog.this));
			}
		});
		setContentView(view);
	}

	// 请求手机验证码：服务器回复短信通道和验证码
	final void requestPhoneCode() {
		new RequestManager().send(context, 5, new UserRequest(ApiConfig.SEND_CODE, account, 1),
				ApiConfig.SEND_CODE, ApiConfig.PHONE_VERIFY, new PhoneVerifyCallback(this));
	}

	final void postResult(final int what, String message) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ProgressHelper.dismissProgress();
				if (what == 16) {
					new ResetPasswordDialog(context, phone, account).show();
					return;
				}
				String name = what == 2 ? "sf_network_error" : what == 3 ? "sf_account_verify_error"
						: what == 13 ? "sf_no_sim_error" : what == 14 ? "sf_sim_invalid"
						: what == 15 ? "sf_sim_send_fail" : "sf_verify_phone_fail";
				Toast.makeText(context, UserCenterManager.getString(context, name), Toast.LENGTH_LONG).show();
			}
		});
	}
}
