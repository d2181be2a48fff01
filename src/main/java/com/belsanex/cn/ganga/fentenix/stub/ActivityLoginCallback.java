/*
 * Turns login results from the openid channel into calls on UserManagerImpl.userListener. On
 * success it reads userID, loginName and loginToken from the JSON text, builds a user with the
 * stored activity, and reports onLoginSuccess. Failure and unknown codes go to onLoginFailed, and
 * user exit goes to onLogout. ActivityStubImpl.onCreate creates the instance.
 */
package com.belsanex.cn.ganga.fentenix.stub;

import android.app.Activity;
import android.util.Log;

import com.fentenix.openid.channel.IpayOpenidApi;
import com.fentenix.openid.channel.LoginResultCallback;
import com.belsanex.cn.ganga.base.ISFOnlineUserHoloder;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

import org.json.JSONObject;

final class ActivityLoginCallback implements LoginResultCallback {
	private final Activity activity;

	ActivityLoginCallback(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoginResult(int resultCode, String resultInfo) {
		Log.d("aibei", "resultInfo:" + resultInfo);
		switch (resultCode) {
		case IpayOpenidApi.LOGIN_SUCCESS:
			// A missing key or bad JSON is printed and no listener method is called, so the caller
			// hears nothing for that login.
			try {
				JSONObject object = new JSONObject(resultInfo);
				// 用户ID
				String userid = object.getString("userID");
				String loginName = object.getString("loginName");
				// 令牌号
				String loginToken = object.getString("loginToken");
				SFOnlineUser user = ISFOnlineUserHoloder.createUser(activity,
						userid, loginName, loginToken);
				UserManagerImpl.userListener.onLoginSuccess(user,"");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case IpayOpenidApi.LOGIN_FAIL:
			UserManagerImpl.userListener
					.onLoginFailed(resultInfo, "");
			break;
		case IpayOpenidApi.USER_EXIT:
			UserManagerImpl.userListener
					.onLogout("");
			break;
		// Any other code is reported as a failure, passing the raw result text.
		default:
			UserManagerImpl.userListener
					.onLoginFailed(resultInfo, "");
			break;
		}
	}
}
