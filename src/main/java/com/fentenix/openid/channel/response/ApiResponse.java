package com.fentenix.openid.channel.response;

import java.io.Serializable;
import java.lang.reflect.Array;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 响应的基类：RetCode、ErrMsg 在头信息中，Body 由子类解析
 * 
 */
public abstract class ApiResponse implements Serializable {
	protected int cmdId;
	private Header header = new Header();

	public static final class Header implements Serializable {
		public int code = -1;
		public String message = "";
	}

	public Header getHeader() {
		return header;
	}

	public abstract void parseBody(JSONObject root);

	private static <T extends ApiResponse> T create(Class<T> cls) {
		try {
			return cls.newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException(cls.getName(), e);
		}
	}

	public static <T extends ApiResponse> T parse(Class<T> cls, JSONObject root) {
		T response = create(cls);
		if (root != null) {
			response.getHeader().code = root.optInt("RetCode", -1);
			response.getHeader().message = root.optString("ErrMsg", "");
			response.parseBody(root);
		}
		return response;
	}

	public static <T extends ApiResponse> Object parseArray(Class<T> cls, String key, JSONObject body) throws JSONException {
		JSONArray array = body.getJSONArray(key);
		Object items = Array.newInstance(cls, array.length());
		for (int i = 0; i < array.length(); i++) {
			T item = create(cls);
			item.parseBody(array.getJSONObject(i));
			Array.set(items, i, item);
		}
		return items;
	}

}
