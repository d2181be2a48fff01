/*
 * Builds the body for command 57 from a login type, app id, login name and identity, using the
 * static key names; the getters let callers read back what was sent.
 */
package com.fentenix.openid.channel.request;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginRequest extends BaseRequest {
	public static String loginTypeKey = "LoginType";
	public static String appIdKey = "AppID";
	public static String loginNameKey = "LoginName";
	public static String identityKey = "Identity";
	public static String terminalIdKey = "terminalID";
	private int loginType;
	private String appId;
	private String loginName;
	private String identity;

	/**
	 * None of the values is checked; a null string argument drops its key from the body, since
	 * JSONObject.put removes a key given null.
	 */
	public LoginRequest(int loginType, String appId, String loginName, String identity) {
		apiParams.cmdId = 57;
		this.loginType = loginType;
		this.appId = appId;
		this.loginName = loginName;
		this.identity = identity;
	}

	public int getLoginType() {
		return loginType;
	}

	@Override
	protected JSONObject buildBody(JSONObject head) {
		if (head == null) {
			return null;
		}
		JSONObject body = new JSONObject();
		try {
			body.put(loginTypeKey, loginType);
			body.put(appIdKey, appId);
			body.put(loginNameKey, loginName);
			// Identity goes into plain JSON here; whether it leaves encrypted is decided in
			// BaseRequest.toJsonString.
			body.put(identityKey, identity);
			head.put(bodyKey, body);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return head;

	}

	public String getLoginName() {
		return loginName;
	}

	public String getIdentity() {
		return identity;
	}

}
