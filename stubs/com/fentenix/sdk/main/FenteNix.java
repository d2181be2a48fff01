/*
 * Stand-in for the FenteNix payment SDK (a billing service, not part of this project).
 * startPay answers unpaid; only a test's own call to answerPaidOnce makes the next payment answer paid,
 * with the transdata and signature the test gives.
 */
package com.fentenix.sdk.main;

import android.app.Activity;

import com.fentenix.interfaces.callback.IPayResultCallback;

public class FenteNix {
	public static final int PAY_UNPAID = 4;

	public static String appId;
	public static String lastPayParams;
	private static String paidSignValue;

	public static void init(Activity activity, int mode, String appid) {
		appId = appid;
	}

	public static void init(Activity activity, int mode, String appid, String acid) {
		appId = appid;
	}

	public static void startPay(Activity activity, String params, IPayResultCallback callback) {
		lastPayParams = params;
		String signValue = paidSignValue;
		paidSignValue = null;
		if (signValue != null)
			callback.onPayResult(0, signValue, "");
		else
			callback.onPayResult(PAY_UNPAID, null, "未支付");
	}

	/** for tests only: the next startPay answers paid with this "transdata=…&sign=…&signtype=…" value */
	public static void answerPaidOnce(String signValue) {
		paidSignValue = signValue;
	}
}
