/* Stand-in for the ganga host framework's parsed reply (the host is not part of this project). */
package com.belsanex.cn.ganga.protocol;

import java.util.HashMap;
import java.util.Map;

public class Response {
	private final Map<Integer, Object> values = new HashMap<>();

	void put(int id, Object value) {
		values.put(id, value);
	}

	public Object get(int id) {
		return values.get(id);
	}
}
