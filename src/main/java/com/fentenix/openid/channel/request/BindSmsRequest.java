package com.fentenix.openid.channel.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录名的增加
 * 
 */
public final class BindSmsRequest extends BaseRequest {
	int bindType;
	Integer userId;
	String bindId;
	String smsCode;

	public BindSmsRequest(int userId, String bindId, String smsCode) {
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
	};

}
