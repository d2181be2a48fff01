/*
 * Response for cmdId 8853; parseBody is empty, so a reply body sets no fields in this class.
 */
package com.fentenix.openid.channel.response;

import java.io.Serializable;

import org.json.JSONObject;

public class ChangePasswordResponse extends ApiResponse implements Serializable, Cloneable {

	public ChangePasswordResponse() {
		cmdId = 8853;
	}

	@Override
	public void parseBody(JSONObject body) {
	}

}
