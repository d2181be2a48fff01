/*
 * Reads the account data a reply carries in its Body object into fields exposed by getters,
 * including a PickElement array built from PickElementList. Keys absent from Body leave their
 * fields at defaults: -1 for the auth manner and auth state, 0 for the other ints, null otherwise.
 */
package com.fentenix.openid.channel.response;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册的信息
 * 
 * 
 */
public class AccountResponse extends ApiResponse implements Serializable {
	private int flag = -1;
	int userId;
	String loginToken;
	String openToken;
	String voucher;
	String loginName;
	String password;
	int regType;
	// 账号认证方式
	private int authManner = -1;
	// 账号认证状况
	private int authState = -1;
	private PickElement[] pickElements;

	public AccountResponse() {
		cmdId = 8850;
	}

	public int getFlag() {
		return flag;
	}

	/**
	 * Without Body nothing is set; a value of the wrong type throws JSONException, which is
	 * printed, keeping fields read before it and leaving later ones at their defaults.
	 */
	@Override
	public void parseBody(JSONObject root) {
		try {
			if (!root.has("Body")) {
				return;
			}
			JSONObject body = root.getJSONObject("Body");

			if (body == null || !root.has("Body")) {
				return;
			}

			// Each key is read only if present, so an absent key never overwrites a default.
			if (body.has("LoginName")) {
				loginName = body.getString("LoginName");
			}
			if (body.has("UserID")) {
				userId = body.getInt("UserID");
			}
			if (body.has("LoginToken")) {
				loginToken = body.getString("LoginToken");
			}
			if (body.has("OpenToken")) {
				openToken = body.getString("OpenToken");
			}
			if (body.has("Voucher")) {
				voucher = body.getString("Voucher");
			}
			if (body.has("UserID")) {
				userId = body.getInt("UserID");
			}
			if (body.has("PassWord")) {
				password = body.getString("PassWord");
			}
			if (body.has("RegType")) {
				regType = body.getInt("RegType");
			}
			if (body.has("AuthState")) {
				authState = body.getInt("AuthState");
			}
			if (body.has("AuthManner")) {
				authManner = body.getInt("AuthManner");
			}
			// Array parsing is done by the inherited parseArray with PickElement as the element
			// type; the cast relies on it returning a PickElement array.
			if (body.has("PickElementList")) {
				pickElements = (PickElement[]) parseArray(PickElement.class, "PickElementList", body);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public String getLoginToken() {
		return loginToken;
	}

	public int getUserId() {
		return userId;
	}

	public String getOpenToken() {
		return openToken;
	}

	public String getVoucher() {
		return voucher;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getPassword() {
		return password;
	}

	public int getRegType() {
		return regType;
	}

	public int getAuthManner() {
		return authManner;
	}

	public int getAuthState() {
		return authState;
	}

	/**
	 * Returns the stored array itself, or null when the reply had no PickElementList.
	 */
	public PickElement[] getPickElements() {
		return pickElements;
	}

}
