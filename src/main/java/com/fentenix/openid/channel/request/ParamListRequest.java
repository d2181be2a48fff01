/*
 * Builds the body for command 56 from a user id and an array of name/value pairs, each turned into
 * a JSON object by NameValuePair.toJson and collected under ParamList.
 */
package com.fentenix.openid.channel.request;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.fentenix.openid.channel.net.NameValuePair;

/**
 * 传入参数修改及获取
 * 
 */
public final class ParamListRequest extends BaseRequest{
	public static String paramListKey = "ParamList";
	private int userId;

	/**
	 * May be null or empty; pairs with an empty name or value are skipped when the body is built.
	 */
	private NameValuePair[] params;

	public ParamListRequest(int userId, NameValuePair[] params) {
		apiParams.cmdId = 56;
		this.userId = userId;
		this.params = params;
	}

	@Override
	protected JSONObject buildBody(JSONObject head) {
		if (head == null) {
			return null;
		}
		JSONObject body = new JSONObject();
		try {
			body.put("UserID", userId);

			JSONArray array = new JSONArray();
			// A null or empty array leaves ParamList out entirely, while a non-empty array whose
			// pairs are all skipped still sends an empty ParamList array.
			if (params != null && params.length != 0) {
				for (NameValuePair param : params) {
					// TextUtils.isEmpty treats null and the empty string alike, so a pair with
					// either kind of name or value is dropped.
					if (TextUtils.isEmpty(param.name) || TextUtils.isEmpty(param.value)) {
						continue;
					}
					array.put(param.toJson(new JSONObject()));
				}
				body.put(paramListKey, array);
			}
			head.put(bodyKey, body);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return head;
	}

}
