/*
 * Response for cmdId 8852; parseBody is empty, so a reply body sets no fields here.
 */
package com.fentenix.openid.channel.response;

import org.json.JSONObject;

public class UnbindPhoneResponse extends ApiResponse {
	public UnbindPhoneResponse() {
		cmdId = 8852;
	}

	@Override
	public void parseBody(JSONObject root) {

	}
}
