/*
 * Response for cmdId 8856; parseBody is empty, so a reply body sets no fields in this class.
 */
package com.fentenix.openid.channel.response;

import java.io.Serializable;

import org.json.JSONObject;

public class ResetPasswordResponse extends ApiResponse implements Serializable, Cloneable {

	public ResetPasswordResponse() {
		cmdId = 8856;
	}

	@Override
	public void parseBody(JSONObject body) {
	}

}
