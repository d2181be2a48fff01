/*
 * Builds the body for command 54, reusing the key names in SmsVerifyRequest for type, key and app
 * id, plus a user id.
 */
package com.fentenix.openid.channel.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码请求
 *
 */
public final class SmsKeyRequest extends BaseRequest {

	private int smsType;
	private String key;
	private String appId;
	private int userId;
	
	public SmsKeyRequest(int smsType, String key, String appId,int userId) {
		apiParams.cmdId = 54;
		this.smsType = smsType;
		this.key = key;
		this.appId = appId;
		this.userId = userId;
	}

	/**
	 * Short form: SmsType is fixed at 3 and userId keeps its default 0, which is still sent as
	 * UserID 0.
	 */
	public SmsKeyRequest(String key, String appId) {
		apiParams.cmdId = 54;
		this.smsType = 3;
		this.key = key;
		this.appId = appId;
	}

	@Override
	protected JSONObject buildBody(JSONObject head) {
		if (head == null) {
			return null;
		}
		JSONObject body = new JSONObject();
		try {
			// These key names are static in SmsVerifyRequest, so reassigning them there changes
			// this body too.
			body.put(SmsVerifyRequest.smsTypeKey, smsType);
			body.put(SmsVerifyRequest.keyParamKey, key);
			body.put(SmsVerifyRequest.appIdKey, appId);
			body.put("UserID", userId);
			head.put(bodyKey, body);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return head;
	}

}
