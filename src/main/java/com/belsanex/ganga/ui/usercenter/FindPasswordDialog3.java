package com.belsanex.ganga.ui.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.Toast;

/**
 * 找回密码：账号验证界面
 */
public final class FindPasswordDialog3 extends Dialog {
	Context context;
	String account;
	String phone = "";
	String verifyCode = "";
	String smsChannel = "";
	LoginPresenter phoneVerifier;

	public FindPasswordDialog3(Context context, String account) {
		super(context, UserCenterManager.getStyle(context, "sf_dialog_style"));
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		this.context = context;
		this.account = account;
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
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
					new ResetPasswordDialog(context, phone, verifyCode).show();
					return;
				}
				String name = what == 2 ? "sf_network_error" : what == 14 || what == 13 ? "sf_sim_invalid"
						: what == 15 ? "sf_sim_send_fail" : "sf_forget_passwd_error";
				Toast.makeText(context, UserCenterManager.getString2(context, name), Toast.LENGTH_LONG).show();
			}
		});
	}
}
