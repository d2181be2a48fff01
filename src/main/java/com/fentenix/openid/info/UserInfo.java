package com.fentenix.openid.info;

import org.json.JSONObject;

/**
 * 统计头信息中的 "UserInfo" 块：openid 初始化时还没有登录用户，没有字段可填
 */
public final class UserInfo {

	public UserInfo(){
	}
	
	public final JSONObject toJsonObject() {
		return new JSONObject();
	}
}
