/*
 * Builds the body for command 51, sending a bind type, user id, password, bind id and SMS code for
 * one user; header and encryption come from BaseRequest.
 */
package com.fentenix.openid.channel.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录名的增加
 * 
 */
public final class BindRequest extends BaseRequest {
	Integer bindType;
	Integer userId;
	String password;
	String bindId;
	String smsCode;

	/**
	 * A null bindType, password, bindId or smsCode is left out of the body, because JSONObject.put
	 * with a null value removes the key instead of storing it.
	 */
	public BindRequest(Integer bindType, int userId, String password, String bindId, String smsCode) {
		apiParams.cmdId = 51;
		this.bindType = bindType;
		this.userId = userId;
		this.password = password;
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
			body.put("PassWord", password);
			body.put("BindID", bindId);
			body.put("SmsCode", smsCode);

			head.put(bodyKey, body);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return head;
	}

}
