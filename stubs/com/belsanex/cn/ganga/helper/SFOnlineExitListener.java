/* Stand-in for the ganga host framework's exit listener (the host is not part of this project). */
package com.belsanex.cn.ganga.helper;

public interface SFOnlineExitListener {
	void onNoExiterProvide();
}
