/*
 * Builds the body for command 52 with BindType fixed at 1, sending the user id, bind id and SMS
 * code.
 */
package com.fentenix.openid.channel.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解绑手机号
 * 
 */
public final class UnbindRequest extends BaseRequest {
	int bindType;
	Integer userId;
	String bindId;
	String smsCode;

	/**
	 * userId is boxed into an Integer field; a null bindId or smsCode drops its key from the body.
	 */
	public UnbindRequest(int userId, String bindId, String smsCode) {
		apiParams.cmdId = 52;
		this.bindType = 1;
		this.userId = userId;
		this.bindId = bindId;
		this.smsCode = smsCode;
	}

	@Override
	protected JSONObject buildBody(JSONObject head) {
		if (head == null) {
			return null;
		}
		JSONObject body = new JSONObject();
		try {
			body.put("BindType", bindType);
			body.put("UserID", userId);
			body.put("BindID", bindId);
			body.put("SmsCode", smsCode);

			head.put(bodyKey, body);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return head;
	}

}
