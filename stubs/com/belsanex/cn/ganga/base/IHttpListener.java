/* Stand-in for the ganga host framework's request callback (the host is not part of this project). */
package com.belsanex.cn.ganga.base;

public interface IHttpListener {
	void response(boolean success, IPR reader, String error);
}
