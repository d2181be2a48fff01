/* Stand-in for the ganga host framework's request record (the host is not part of this project): its body is the pay reply. */
package com.belsanex.cn.ganga.protocol;

public class Request {
	public Request(int id) {
	}

	PayResponse parse(byte[] body) {
		return new PayResponse(new PayResponse.KeyData(body));
	}
}
