package com.belsanex.ganga.ui.usercenter;

import android.content.Context;

/**
 * 短信发送结果的回调。
 */
public abstract class SmsSendCallback {
	protected Context context;

	public SmsSendCallback(Context context) {
		this.context = context;
	}

	public abstract void onSendSuccess(String destination, String text);

	public abstract void onSendFailure(String destination, String text, int error);
}
