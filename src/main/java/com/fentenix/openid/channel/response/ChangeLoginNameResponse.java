/*
 * Response for cmdId 8858; parseBody is empty, so a reply body sets no fields in this class.
 */
package com.fentenix.openid.channel.response;

import java.io.Serializable;

import org.json.JSONObject;

public class ChangeLoginNameResponse extends ApiResponse implements Serializable, Cloneable {

	public ChangeLoginNameResponse() {
		cmdId = 8858;
	}

	@Override
	public void parseBody(JSONObject body) {
	}

}
