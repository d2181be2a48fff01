/*
 * Builds the request body that sends an authentication element with a user id and app id under
 * command 59. BaseRequest.toJsonString supplies the header and wraps the result for sending.
 */
package com.fentenix.openid.channel.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取pickelemnt后，post传入api获取用于记录账号
 * 
 * 
 */
public final class AuthElementRequest extends BaseRequest{
	private JSONObject authElement;
	private int userId;
	private String appId;

	/**
	 * The element object is kept by reference, so changes made to it before toJsonString runs show
	 * up in the body that is sent.
	 */
	public AuthElementRequest(JSONObject authElement, int userId, String appId) {
		apiParams.cmdId = 59;
		this.authElement = authElement;
		this.userId = userId;
		this.appId = appId;
	}

	@Override
	protected JSONObject buildBody(JSONObject head) {
		if (head == null) {
			return null;
		}
		JSONObject body = new JSONObject();
		try {
			body.put("AuthElement", authElement);
			body.put("UserID", userId);
			body.put("AppID", appId);
			head.put(bodyKey, body);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return head;
	}

}
