/*
 * Builds the body for command 55, sending the key value, SMS code and app id with SmsType fixed at
 * 3; its static key names are shared with SmsKeyRequest.
 */
package com.fentenix.openid.channel.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码提交
 * 
 */
public final class SmsVerifyRequest extends BaseRequest{
	private int smsType;
	private String keyValue;
	private String appId;
	private String smsCode;
	/**
	 * No constructor assigns this, so UserID is sent as 0.
	 */
	private int userId;
	public static String smsTypeKey = "SmsType";
	public static String keyParamKey = "Key";
	public static String appIdKey = "AppID";
	public static String smsCodeKey = "SmsCode";
	

	/**
	 * A null keyValue, smsCode or appId drops that key from the body, since JSONObject.put removes
	 * a key given a null value.
	 */
	public SmsVerifyRequest( String keyValue, String smsCode, String appId) {
		apiParams.cmdId = 55;
		this.smsType = 3;
		this.keyValue = keyValue;
		this.smsCode = smsCode;
		this.appId = appId;
	}

	
	@Override
	protected JSONObject buildBody(JSONObject head) {
		if (head == null) {
			return null;
		}
		JSONObject body = new JSONObject();
		try {
			body.put(smsTypeKey, smsType);
			body.put(keyParamKey, keyValue);
			body.put(appIdKey, appId);
			body.put(smsCodeKey, smsCode);
			body.put("UserID", userId);
			head.put(bodyKey, body);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return head;
	}

}
