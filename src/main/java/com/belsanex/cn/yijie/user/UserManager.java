/*
 * Declares the user-account operations that an integration provides. These cover setup, login and
 * logout, account state queries, the user platform and floating view, and activity lifecycle
 * hooks. It also declares real-name and anti-addiction queries, account switching, a listener
 * registration and a generic extension hook that takes a Map.
 */
package com.belsanex.cn.yijie.user;

import android.app.Activity;

import java.util.Map;

public interface UserManager
{
	/**
	 * Interface fields are implicitly public static final, so these three are fixed constants
	 * shared by every implementer and cannot hold per-instance login state.
	 */
	boolean mIsLogin = false;
	String mUserID = null;
	YijieUserListener mListener = null;
	
	void init(Activity activity, String appId, String appKey);
	void login(Activity activity, Object customParams);
	void logout(Activity activity, Object customParams);
	String getUserId(Activity activity);
	boolean isLogined(Activity activity);
	void enterUserPlatform(Activity activity);
	void exit(Activity activity);
	void setYijieUserListener(Activity activity, YijieUserListener listener);
	    
	void onResume(Activity activity);
	void onPause(Activity activity);
	void onStop(Activity activity);
	void onDestroy(Activity activity);
	void setSkinIndex(int index);
	void realNameRegister(Activity activity);
	void antiAddictionQuery(Activity activity);
	void submitLoginGameRole(Activity activity, Map data);
	void swichAccount(Activity activity);
	void setSwitchAccountFlag(boolean isShow);
	void setShowBuoyFlag(boolean support);
	void showFloatView(Activity activity, int position);
	void hideFloatView(Activity activity);
	boolean isFloatOpen();
	void extendFunction(Activity activity, Map data);
}
