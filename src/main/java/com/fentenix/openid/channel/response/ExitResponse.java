package com.fentenix.openid.channel.response;

import java.io.Serializable;

import org.json.JSONObject;

public class ExitResponse extends ApiResponse implements Serializable, Cloneable {

	public ExitResponse() {
		cmdId = 8853;
	}

	@Override
	public void parseBody(JSONObject body) {
	}

}
