/*
 * Reads the login reply's Body object into fields with getters: token, voucher, contact details,
 * current and previous user ids, registration type, authentication settings and a PickElement
 * array. Keys absent from Body keep their defaults: -1 for oldUserId, authManner and authState, 0
 * for the other ints, null for strings and the array.
 */
package com.fentenix.openid.channel.response;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录成功返回的信息
 * 
 * 
 */
public class LoginResponse extends ApiResponse implements Serializable {
	private String loginToken;
	private String voucher;
	private String name;
	private String mobile;
	private String email;
	// 原账号
	private int oldUserId = -1;
	private int userId;
	private int regType;
	// 账号认证方式
	private int authManner = -1;
	// 账号认证状况
	private int authState = -1;
	private PickElement[] pickElements;

	public LoginResponse() {
		cmdId = 8857;
	}

	public String getLoginToken() {
		return loginToken;
	}

	@Override
	public void parseBody(JSONObject root) {
		try {
			// getJSONObject throws when Body is missing or not an object; the empty catch then
			// leaves every field at its default, and a later type mismatch keeps the fields read
			// before it.
			JSONObject body = root.getJSONObject("Body");

			if (body == null || !root.has("Body")) {
				return;
			}

			if (body.has("LoginToken")) {
				loginToken = body.getString("LoginToken");
			}

			if (body.has("Voucher")) {
				voucher = body.getString("Voucher");
			}
			if (body.has("Mobile")) {
				mobile = body.getString("Mobile");
			}
			if (body.has("Email")) {
				email = body.getString("Email");
			}
			if (body.has("UserID")) {
				userId = body.getInt("UserID");
			}
			// OldUserID is optional; oldUserId stays -1 when the reply omits it.
			if (body.has("OldUserID")) {
				oldUserId = body.getInt("OldUserID");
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
			// Parsed by the inherited parseArray with PickElement as the element type; stays null
			// when the key is absent.
			if (body.has("PickElementList")) {
				pickElements = (PickElement[]) parseArray(PickElement.class, "PickElementList", body);
			}
		} catch (JSONException e) {
		}
	}

	public int getRegType() {
		return regType;
	}

	public String getName() {
		return name;
	}

	public String getVoucher() {
		return voucher;
	}

	public String getMobile() {
		return mobile;
	}

	public int getUserId() {
		return userId;
	}

	/**
	 * -1 when the reply carried no OldUserID.
	 */
	public int getOldUserId() {
		return oldUserId;
	}

	public int getAuthManner() {
		return authManner;
	}

	public int getAuthState() {
		return authState;
	}

	public PickElement[] getPickElements() {
		return pickElements;
	}

}
