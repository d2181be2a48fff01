/*
 * Stand-in for the ganga host framework's reply schema (the host is not part of this project):
 * a reply is a run of records {i32 id, i32 length, body}; each registered id is parsed by its Request.
 */
package com.belsanex.cn.ganga.protocol;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class Schema {
	private final Map<Integer, Request> requests = new HashMap<>();

	public void register(int id, Request request) {
		requests.put(id, request);
	}

	public Response parse(byte[] data) {
		Response response = new Response();
		ByteBuffer buffer = ByteBuffer.wrap(data);
		while (buffer.remaining() >= 8) {
			int id = buffer.getInt();
			byte[] body = new byte[buffer.getInt()];
			buffer.get(body);
			Request request = requests.get(id);
			if (request != null)
				response.put(id, request.parse(body));
		}
		return response;
	}
}
