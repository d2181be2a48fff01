/*
 * Stand-in for the ganga host framework's extension listener (the host is not part of this project):
 * receives the result of an extended query such as the anti-addiction status.
 */
package com.belsanex.cn.ganga.helper;

public interface SFExpandListener {
	void onResponse(String result, String data);
}
