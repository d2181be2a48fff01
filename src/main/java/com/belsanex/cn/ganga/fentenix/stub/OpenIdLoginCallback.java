/*
 * Handles results from the openid settings center opened by ExtendImpl.setData. Success builds a
 * user from the JSON text using ExtendImpl's stored context and reports it to
 * UserManagerImpl.userListener. Both failure and user exit report a logout, and any other code is
 * ignored.
 */
package com.belsanex.cn.ganga.fentenix.stub;

import com.fentenix.openid.channel.IpayOpenidApi;
import com.fentenix.openid.channel.LoginResultCallback;
import com.belsanex.cn.ganga.base.ISFOnlineUserHoloder;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

import org.json.JSONObject;

final class OpenIdLoginCallback implements LoginResultCallback {
	private ExtendImpl extend;

	OpenIdLoginCallback(ExtendImpl extendImpl) {
		this.extend = extendImpl;
	}

	@Override
	public final void onLoginResult(int resultCode, String resultInfo) {
		switch (resultCode) {
		case IpayOpenidApi.LOGIN_SUCCESS:
			try {
				JSONObject object = new JSONObject(resultInfo);
				// 用户ID
				String userid = object.getString("userID");
				String loginName = object.getString("loginName");
				// 令牌号
				String loginToken = object.getString("loginToken");
				SFOnlineUser user = ISFOnlineUserHoloder.createUser(
						this.extend.context, userid, loginName, loginToken);
				UserManagerImpl.userListener.onLoginSuccess(user,
						"loginSuccess");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// LOGIN_FAIL falls through to the logout path, unlike ActivityLoginCallback, which reports
		// a login failure.
		case IpayOpenidApi.LOGIN_FAIL:
		case IpayOpenidApi.USER_EXIT:
			UserManagerImpl.userListener.onLogout("logout");
			break;
		default:
			break;
		}
	}
}
