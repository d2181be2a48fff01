/*
 * Reads the authentication state and manner from a reply's Body for cmdId 8857. Each stays -1 when
 * its key is absent, and a missing Body is caught silently with both left at -1.
 */
package com.fentenix.openid.channel.response;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthStateResponse extends ApiResponse implements Serializable {
	private int status = -1;
	// 账号认证方式
	private int authManner = -1;
	// 账号认证状况
	private int authState = -1;

	public AuthStateResponse() {
		cmdId = 8857;
	}

	@Override
	public void parseBody(JSONObject root) {
		try {
			JSONObject body = root.getJSONObject("Body");

			if (body.has("AuthState")) {
				authState = body.getInt("AuthState");
			}

			if (body.has("AuthManner")) {
				authManner = body.getInt("AuthManner");
			}

		} catch (JSONException e) {
		}
	}

}
