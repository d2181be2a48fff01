/*
 * One entry of a PickElementList. parseBody reads id, title, type, desc and pattern straight from
 * the object it is given, not from a Body child, and leaves each absent key's field null.
 */
package com.fentenix.openid.channel.response;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PickElement extends ApiResponse implements Serializable {
	private String id;
	private String type;
	private String title;
	private String description;
	private String pattern;

	public String getId() {
		return id;
	}

	@Override
	public void parseBody(JSONObject root) {
		// A JSONException stops parsing silently, keeping the fields read before it.
		try {
			if (root.has("id")) {
				id = root.getString("id");
			}
			if (root.has("title")) {
				title = root.getString("title");
			}
			if (root.has("type")) {
				type = root.getString("type");
			}
			if (root.has("desc")) {
				description = root.getString("desc");
			}
			if (root.has("type")) {
				type = root.getString("type");
			}
			if (root.has("pattern")) {
				pattern = root.getString("pattern");
			}

		} catch (JSONException e) {
		}

	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getPattern() {
		return pattern;
	}
	

}
