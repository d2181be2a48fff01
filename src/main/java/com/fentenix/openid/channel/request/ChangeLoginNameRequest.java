/*
 * Builds the body for command 58, sending the user id, the current login name and password, and
 * the requested new login name.
 */
package com.fentenix.openid.channel.request;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChangeLoginNameRequest extends BaseRequest {
	private int userId;
	private String password;
	private String loginName;
	private String newLoginName;
	/**
	 * Static and not final, so reassigning it changes the key used by every body built afterwards.
	 */
	public static String newLoginNameKey = "NewLoginName";

	/**
	 * The login name comes before the password here, unlike the field order; a null string
	 * argument leaves its key out of the body.
	 */
	public ChangeLoginNameRequest(int userId, String loginName, String password, String newLoginName) {
		apiParams.cmdId = 58;
		this.userId = userId;
		this.password = password;
		this.loginName = loginName;
		this.newLoginName = newLoginName;
	}

	@Override
	protected JSONObject buildBody(JSONObject head) {
		if (head == null) {
			return null;
		}
		JSONObject body = new JSONObject();
		try {
			body.put("UserID", userId);
			body.put("PassWord", password);
			body.put("LoginName", loginName);
			body.put(newLoginNameKey, newLoginName);
			head.put(bodyKey, body);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return head;
	}

}
