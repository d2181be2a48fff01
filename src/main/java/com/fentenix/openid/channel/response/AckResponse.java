package com.fentenix.openid.channel.response;

import org.json.JSONObject;

public class AckResponse extends ApiResponse {

	public AckResponse() {
		cmdId = 8851;
	}

	@Override
	public void parseBody(JSONObject body) {

	}

}
