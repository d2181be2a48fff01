/*
 * Builds the body for command 53, sending a user id with the current and new passwords under the
 * key names held in the two static fields.
 */
package com.fentenix.openid.channel.request;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChangePasswordRequest extends BaseRequest{
	private int userId;
	private String password;
	private String newPassword;
	/**
	 * Static and not final, so a reassignment changes the key for every ChangePasswordRequest body
	 * built afterwards.
	 */
	public static String passwordKey = "PassWord";
	
	public static String newPasswordKey = "NewPassWord";

	public ChangePasswordRequest(int userId, String password, String newPassword) {
		apiParams.cmdId = 53;
		this.userId = userId;
		this.password = password;
		this.newPassword = newPassword;
	}

	@Override
	protected JSONObject buildBody(JSONObject head) {
		if (head == null) {
			return null;
		}
		JSONObject body = new JSONObject();
		try {
			body.put("UserID", userId);
			body.put(passwordKey, password);
			body.put(newPasswordKey, newPassword);
			head.put(bodyKey, body);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return head;
	}

}
