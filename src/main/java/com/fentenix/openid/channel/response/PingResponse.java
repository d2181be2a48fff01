package com.fentenix.openid.channel.response;

import org.json.JSONObject;

public class PingResponse extends ApiResponse {
	public PingResponse() {
		cmdId = 8852;
	}

	@Override
	public void parseBody(JSONObject root) {

	}
}
