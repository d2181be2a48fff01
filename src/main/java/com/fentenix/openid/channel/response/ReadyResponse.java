package com.fentenix.openid.channel.response;

import java.io.Serializable;

import org.json.JSONObject;

public class ReadyResponse extends ApiResponse implements Serializable, Cloneable {

	public ReadyResponse() {
		cmdId = 8858;
	}

	@Override
	public void parseBody(JSONObject body) {
	}

}
