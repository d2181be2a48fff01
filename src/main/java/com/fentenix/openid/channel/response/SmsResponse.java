/*
 * Reads the SMS code and mobile number from a reply's Body object for cmdId 8854; a null root, a
 * missing Body or a type error leaves them null.
 */
package com.fentenix.openid.channel.response;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求sms返回的数据
 * 
 */
public class SmsResponse extends ApiResponse implements Serializable, Cloneable {

	String smsCode;
	String mobile;
	/**
	 * Static, non-final key names; reassigning them changes what every SmsResponse reads.
	 */
	public static String smsCodeKey = "SmsCode";
	public static String mobileKey = "Mobile";
	public SmsResponse() {
		cmdId = 8854;
	}

	public String getMobile() {
		return mobile;
	}

	@Override
	public void parseBody(JSONObject root) {
		if (root == null) {
			return;
		}
		try {
			// getJSONObject throws when Body is absent, and the empty catch below leaves both
			// fields null.
			JSONObject body = root.getJSONObject("Body");
			if (body == null) {
				return;
			}

			if (body.has(smsCodeKey)) {
				smsCode = body.getString(smsCodeKey);
			}
			if (body.has(mobileKey)) {
				mobile = body.getString(mobileKey);
			}
		} catch (JSONException e) {
		}

	}

}
