/*
 * Reads a single user id from a reply's Body for cmdId 8855; a null root or an absent UserID
 * leaves it 0.
 */
package com.fentenix.openid.channel.response;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserIdResponse extends ApiResponse implements Serializable,
		Cloneable {
	int userId;

	public UserIdResponse() {
		cmdId = 8855;
	}

	public int getUserId() {
		return userId;
	}

	@Override
	public void parseBody(JSONObject root) {
		if (root == null) {
			return;
		}
		try {
			// A missing Body throws JSONException, which is printed and leaves userId unchanged.
			JSONObject body = root.getJSONObject("Body");
			if (body == null) {
				return;
			}

			if (body.has("UserID")) {
				userId = body.getInt("UserID");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
