/*
 * Builds the body for command 50 in two forms: the two-argument constructor sets RegType 2 with no
 * login name or password, and the four-argument one sets RegType 1 with both. Null or empty
 * strings are left out of the body.
 */
package com.fentenix.openid.channel.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegisterRequest extends BaseRequest {

	String appId;
	String loginName;
	String password;
	/**
	 * 2 or 1, fixed by the chosen constructor; RegType is always written, even when every string
	 * field is empty.
	 */
	int regType;
	String terminalId;

	/**
	 * 账号注册
	 * 
	 * @param appId
	 */
	public RegisterRequest(String appId, String terminalId) {
		apiParams.cmdId = 50;
		this.appId = appId;
		this.regType = 2;
		this.terminalId = terminalId;
	}

	/**
	 * 登录名注册
	 * 
	 * @param appId
	 * @param loginName
	 * @param password
	 */
	public RegisterRequest(String appId, String loginName, String password, String terminalId) {
		apiParams.cmdId = 50;
		this.appId = appId;
		this.loginName = loginName;
		this.password = password;
		this.regType = 1;
		this.terminalId = terminalId;
	}

	public int getRegType() {
		return regType;
	}

	@Override
	protected JSONObject buildBody(JSONObject head) {
		if (head == null) {
			return null;
		}
		JSONObject body = new JSONObject();
		try {
			// Each string key is written only when non-empty, so the two-argument form sends just
			// AppID, RegType and, if given, TerminalID.
			if (!TextUtils.isEmpty(appId)) {
				body.put("AppID", appId);
			}
			if (!TextUtils.isEmpty(loginName)) {
				body.put("LoginName", loginName);
			}

			if (!TextUtils.isEmpty(password)) {
				body.put("PassWord", password);
			}
			body.put("RegType", regType);
			if (!TextUtils.isEmpty(terminalId)) {
				body.put("TerminalID", terminalId);
			}
			head.put(bodyKey, body);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return head;
	}

	/**
	 * Returns the password given to the four-argument constructor, or null for the two-argument
	 * form.
	 */
	public String getPassword() {
		return password;
	}

}
