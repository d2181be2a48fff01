/*
 * Routes login and logout to one of three back ends chosen from AppConfig. The user center flag
 * selects an open-id SDK, otherwise the buoy flag selects a floating user center, otherwise a
 * local user is built from IUtils.getUserId. Results are forwarded through the static
 * userListener, which setUserListener sets and every instance shares; if no listener is set, the
 * local path's callbacks do nothing. The open-id path reports through
 * ActivityStubImpl.loginCallback rather than through this class.
 */
package com.belsanex.cn.ganga.fentenix.stub;

import android.app.Activity;
import android.util.Log;

import com.fentenix.openid.channel.IpayOpenidApi;
import com.belsanex.cn.ganga.base.ISFOnlineUserHoloder;
import com.belsanex.cn.ganga.base.IUserManager;
import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.belsanex.cn.ganga.fentenix.config.AppConfig;
import com.belsanex.ganga.usercenter.YijieUserCenter;

public final class UserManagerImpl implements IUserManager, SFOnlineLoginListener
{
	/**
	 * Static so that logout can reach the instance that login initialised; login replaces it on
	 * every call.
	 */
	public static IpayOpenidApi openIdApi = IpayOpenidApi.getInstance();
	public static SFOnlineLoginListener userListener;
	
	public void login(final Activity activity, Object customParams)
    {
        // The user center flag takes priority, and the buoy flag is checked only when the user
        // center is off.
        if (AppConfig.getInstance().isUserCenterOn()) {
        	Log.e("aibei", "aibei system");
        	 // 初始化
            int mode = AppConfig.getInstance().getEnvMode();
            String appid = AppConfig.getInstance().getChannelName();
        	openIdApi = IpayOpenidApi.getInstance();
        	// Initialised on every login with the configured environment mode and with the channel
        	// name as the app id.
        	openIdApi.initOpenId(activity, mode, appid);
        	openIdApi.loginOpenId(activity, true, ActivityStubImpl.loginCallback);
        } else {
        	if(AppConfig.getInstance().isBuoyOn()) {
        		YijieUserCenter.login(activity, customParams);
        	} else {
            	// The same user id string is passed for all three string arguments.
            	SFOnlineUser onlineUser = ISFOnlineUserHoloder.createUser(activity, String.valueOf(IUtils.getUserId()),
            			String.valueOf(IUtils.getUserId()), String.valueOf(IUtils.getUserId()));
            	// Success is reported immediately, on the calling thread.
            	onLoginSuccess(onlineUser, customParams);
        	}
    	}

    }

	@Override
	public void logout(Activity activity, Object customParams) {
        if (AppConfig.getInstance().isUserCenterOn()) {
            openIdApi.exitOpenId(ActivityStubImpl.loginCallback);
        } else {
        	if(AppConfig.getInstance().isBuoyOn()) {
        		YijieUserCenter.logout(activity, customParams);
        	} else {
                // In local mode, logout only notifies the listener.
                onLogout(customParams);
        	}
    	}
	}
	
	public void setUserListener(final Activity activity, SFOnlineLoginListener listener) {
		userListener = listener;
        // The open-id path registers no listener here, because its results go through
        // ActivityStubImpl.loginCallback.
        if (AppConfig.getInstance().isUserCenterOn()) {
        	
        } else {
        	if(AppConfig.getInstance().isBuoyOn()) {
        		// In buoy mode the floating user center receives the listener directly, so its
        		// events bypass this class's callback methods.
        		ActivityStubImpl.getUserListener().setLoginListener(userListener);
        	}
    	}
	}

	@Override
	public void onLogout(Object customParams) {
		if(userListener != null) {
			userListener.onLogout(customParams);
		}
	}

	@Override
	public void onLoginSuccess(SFOnlineUser sfOnlineUser,
			Object customParams) {
		if(userListener != null) {
			userListener.onLoginSuccess(sfOnlineUser, customParams);
		}
	}

	@Override
	public void onLoginFailed(String error, Object customParams) {
		if(userListener != null) {
			userListener.onLoginFailed(error, customParams);
		}
	}

}
