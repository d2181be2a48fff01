/*
 * Interprets FenteNix payment results for a ChargerImpl and reports them to the payInfo callback
 * stored there. Code 0 counts as success only when the sign string parses, signtype is "RSA", and
 * RSAHelper verifies the decoded content against AppConfig's public key. Any parse error or failed
 * check is reported as a sign error. Other codes are reported as failures together with
 * resultInfo.
 */
package com.belsanex.cn.ganga.fentenix.stub;

import android.text.TextUtils;
import android.util.Log;

import com.fentenix.interfaces.callback.IPayResultCallback;
import com.fentenix.utils.RSAHelper;
import com.belsanex.cn.ganga.fentenix.config.AppConfig;

import java.net.URLDecoder;

final class PayResultHandler implements IPayResultCallback {
	private ChargerImpl charger;

	PayResultHandler(ChargerImpl chargerImpl) {
		this.charger = chargerImpl;
	}

	@Override
	public final void onPayResult(int resultCode, String signValue,
			String resultInfo) {
		switch (resultCode) {
		case 0: {
			if (TextUtils.isEmpty(signValue)) {
				Log.e("ganga", "pay success,but it's signValue is null");
				if (this.charger.payInfo.payCallback != null) {
					this.charger.payInfo.payCallback
							.onFailed("pay success, no sign");
				}
				break;
			}

			boolean checkSign = false;
			try {
				String sign = "";
				String content = "";

				String signtype = "";

				// The expected layout is transdata=<content>&sign=<sign>&signtype=<type>. For
				// example, "transdata=a%3D1&sign=xyz&signtype=RSA" gives content "a=1", sign "xyz"
				// and type "RSA". A missing "&sign=" makes indexOf return -1, so substring throws,
				// which leaves checkSign false.
				int start = signValue.indexOf("&sign=");
				int contentStart = "transdata=".length();
				int contentEnd = start;
				content = signValue.substring(contentStart, contentEnd);
				content = URLDecoder.decode(content, "UTF-8");

				int end = signValue.indexOf("&signtype=");
				int signStart = start + "&sign=".length();
				int signEnd = end;
				sign = signValue.substring(signStart, signEnd);
				sign = URLDecoder.decode(sign, "UTF-8");

				int signtypeStart = end + "&signtype=".length();
				signtype = signValue.substring(signtypeStart);

				// Verification runs before the type check, and both must pass.
				boolean verified = RSAHelper.verify(content, AppConfig
						.getInstance().getPublicKey(), sign);
				if (signtype.equals("RSA") && verified) {
					checkSign = true;
				} else {
					Log.e("ganga", "wrong type ");
				}

			} catch (Exception e) {
			}
			if (checkSign) {
				Log.e("ganga", "pay success");
				if (this.charger.payInfo.payCallback != null)
					this.charger.payInfo.payCallback.onSuccess("pay success");
			} else {
				Log.e("ganga", "pay success, sign error");
				if (this.charger.payInfo.payCallback != null)
					this.charger.payInfo.payCallback
							.onFailed("pay success, sign error");
			}
		}
			break;
		// An empty resultInfo is logged as an unknown error, but the callback message still uses
		// the raw resultInfo.
		default:
			Log.e(
					"ganga",
					"failure pay, callback cp errorinfo : payfail:[resultCode:"
							+ resultCode
							+ ","
							+ (TextUtils.isEmpty(resultInfo) ? "unkown error"
									: resultInfo) + "]");

			if (this.charger.payInfo.payCallback != null)
				this.charger.payInfo.payCallback.onFailed("pay faile："
						+ resultInfo);
			break;
		}
		Log.d("ganga", "requestCode:" + resultCode);
	}
}
