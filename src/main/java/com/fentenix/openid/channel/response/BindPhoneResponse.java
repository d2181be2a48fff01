/*
 * Response for cmdId 8851; parseBody is empty, so a reply body sets no fields here.
 */
package com.fentenix.openid.channel.response;

import org.json.JSONObject;

public class BindPhoneResponse extends ApiResponse {

	public BindPhoneResponse() {
		cmdId = 8851;
	}

	@Override
	public void parseBody(JSONObject body) {

	}

}
