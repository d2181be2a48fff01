/* Stand-in for the ganga host framework's login listener (the host is not part of this project). */
package com.belsanex.cn.ganga.helper;

public interface SFOnlineLoginListener {
	void onLoginSuccess(SFOnlineUser user, Object customParams);

	void onLoginFailed(String error, Object customParams);

	void onLogout(Object customParams);
}
