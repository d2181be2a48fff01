package com.fentenix.openid.channel.response;

import java.io.Serializable;

import org.json.JSONObject;

public class ReportResponse extends ApiResponse implements Serializable, Cloneable {

	public ReportResponse() {
		cmdId = 8856;
	}

	@Override
	public void parseBody(JSONObject body) {
	}

}
