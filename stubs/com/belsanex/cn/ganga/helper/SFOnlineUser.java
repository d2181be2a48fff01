/* Stand-in for the ganga host framework's user (the host is not part of this project). */
package com.belsanex.cn.ganga.helper;

public class SFOnlineUser {
	private final String channelUserId;
	private final String userName;
	private final String token;

	public SFOnlineUser(String channelUserId, String userName, String token) {
		this.channelUserId = channelUserId;
		this.userName = userName;
		this.token = token;
	}

	public String getChannelUserId() {
		return channelUserId;
	}

	@Override
	public String toString() {
		return "{id=" + channelUserId + ", name=" + userName + ", token=" + token + "}";
	}
}
