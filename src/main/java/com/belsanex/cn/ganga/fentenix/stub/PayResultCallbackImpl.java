/*
 * Turns the payment SDK's result into a success or failure on the owning PayExtendImpl's
 * payCallback. A zero result code counts as success only when three things hold: signvalue is
 * present, it splits into data, signature and signature type, and the data's RSA signature
 * verifies against the configured public key with the type "RSA". Any other result code, a missing
 * signvalue, or any exception during parsing or verification is reported through onFailed with a
 * short message. Every branch checks payCallback for null before calling it.
 */
package com.belsanex.cn.ganga.fentenix.stub;

import android.text.TextUtils;
import android.util.Log;

import com.fentenix.interfaces.callback.IPayResultCallback;
import com.fentenix.utils.RSAHelper;
import com.belsanex.cn.ganga.fentenix.config.AppConfig;

import java.net.URLDecoder;

final class PayResultCallbackImpl implements IPayResultCallback {

	private PayExtendImpl owner;
	PayResultCallbackImpl(PayExtendImpl per) {
		owner = per;
	}
	
	@Override
	public void onPayResult(int resultCode, String signvalue, String resultInfo) {
		switch (resultCode) {
        case 0: // 支付成功
            // Stays false unless both the signature type and the RSA check pass, so any exception
            // below leaves the payment reported as failed.
            boolean payState = false;
            if (TextUtils.isEmpty(signvalue)) {
                //支付成功后，强制要求必须要有签名，如果没有签名，认为校验失败
                Log.e("ganga", "pay success,but it's signValue is null");
                
                if(owner.extendInfo.payCallback != null) {
                	owner.extendInfo.payCallback.onFailed("pay success, no sign");
                }
            } else {
                try {
                    String respInfo = signvalue;
                    // 解析返回值
                    int index1 = respInfo.indexOf("&sign=");
                    // 解析返回数据和签名数据并校验签名
                    String respData = URLDecoder.decode(respInfo.substring(
                            10, index1), "UTF-8");
                    int index2 = respInfo.indexOf("&signtype=");
                    // The offsets 6 and 10 skip the lengths of "&sign=" and "&signtype=". For
                    // example, "...&sign=abc&signtype=RSA" yields the sign "abc" and the signtype
                    // "RSA".
                    String sign = URLDecoder.decode(respInfo.substring(
                            index1 + 6, index2), "UTF-8");
                    String signtype = respInfo.substring(index2 + 10);

                    // Verification runs on the decoded data, not on the raw string.
                    boolean bsign = RSAHelper.verify(respData,
                            AppConfig.getInstance().getPublicKey(), sign);
                    // 校验成功
                    if (signtype.equals("RSA") && bsign) {
                        payState = true;
                    } else {  // 校验失败
                        Log.e("ganga", "wrong type ");
                    }
                } catch (Exception e) {
                }

                if (payState) {
                    Log.e("ganga", "pay success");

                  //支付成功
                    if (owner.extendInfo.payCallback != null) {
                        owner.extendInfo.payCallback.onSuccess("pay success");
                    }
                } else {
                    Log.e("ganga", "pay success, sign error");

                    //支付失败
                    if (owner.extendInfo.payCallback != null) {
                        owner.extendInfo.payCallback.onFailed("pay success, sign error");
                    }
                }
            }

            break;
        default:
            // For example, code 3 with an empty resultInfo logs "...[resultCode:3,unkown error]".
            // The callback message uses resultInfo unchanged, so a null resultInfo appears as
            // "null".
            String errString = "failure pay, callback cp errorinfo : "
                    + "payfail:[resultCode:" + resultCode + "," + (TextUtils.isEmpty(resultInfo) ? "unkown error" : resultInfo) + "]";
            Log.e("ganga", errString);

          //支付失败回调
            if (owner.extendInfo.payCallback != null) {
                owner.extendInfo.payCallback.onFailed("pay faile：" + resultInfo);
            }
            break;
		}
		
		Log.d("ganga", "requestCode:" + resultCode);
	}

}
