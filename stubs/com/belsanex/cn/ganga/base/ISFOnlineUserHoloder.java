/* Stand-in for the ganga host framework's user holder (the host is not part of this project): remembers the current user. */
package com.belsanex.cn.ganga.base;

import android.content.Context;

import com.belsanex.cn.ganga.helper.SFOnlineUser;

public class ISFOnlineUserHoloder {
	private static SFOnlineUser onlineUser;

	public static SFOnlineUser createUser(Context context, String id, String name, String token) {
		onlineUser = new SFOnlineUser(id, name, token);
		return onlineUser;
	}

	public static SFOnlineUser getOnlineUser() {
		return onlineUser;
	}
}
