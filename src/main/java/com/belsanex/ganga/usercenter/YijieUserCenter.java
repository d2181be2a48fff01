/*
 * Exposes the user center as static methods. Each one either forwards its arguments unchanged to
 * the same-named method on the SFUserCenter singleton or, in the case of enterUserPlatform, exit,
 * submitLoginGameRole and extendFunction, does nothing.
 */
package com.belsanex.ganga.usercenter;

import android.app.Activity;

import com.belsanex.cn.ganga.helper.SFExpandListener;
import com.belsanex.cn.yijie.user.YijieUserListener;

import java.util.Map;

/**
 * 驿界用户中心，所有方法均为静态方法。
 */
public class YijieUserCenter {
	/**
	 * Call this before the others: it supplies the context, service binding, listener list and
	 * login type that the rest depend on.
	 */
	public  static void init(Activity activity, String appId, String secretKey) {
		SFUserCenter.instance().init(activity, appId, secretKey);
	}
	public static void setYijieUserListener(Activity activity, YijieUserListener yijieUserListener) {
		SFUserCenter.instance().setYijieUserListener(activity, yijieUserListener);
	}


	/**
	 * The dialog shown depends on the login type init derived from the channel id, and on any
	 * stored session.
	 */
	public static void login(Activity activity, Object srcOjb) {
		SFUserCenter.instance().login(activity,srcOjb);
	}
	
	public static void logout(Activity activity, Object srcOjb) {
		SFUserCenter.instance().logout(activity,srcOjb);
	}
	
	
	public static void enterUserPlatform(Activity activity) {
		
	}
	
	/**
	 * Passes pos through; nothing appears if the buoy switch is off.
	 */
	public static void showFloatView(Activity activity, int pos) {
		SFUserCenter.instance().showFloatView(activity,pos);
	}
	
	public static void hideFloatView(Activity activity) {
		SFUserCenter.instance().hideFloatView(activity);
	}
	
	public static void exit(Activity activity) {
		
	}
	
	/**
	 * onPause hides the float view; onResume shows it again only for a logged-in user. Both are
	 * meant to follow the host activity's lifecycle.
	 */
	public static void onPause(Activity activity) {
		SFUserCenter.instance().onPause(activity);
	}

	public static void onResume(Activity activity) {
		SFUserCenter.instance().onResume(activity);
	}

	public static void onStop(Activity activity) {
		SFUserCenter.instance().onStop(activity);
	}

	/**
	 * Hides the float view and marks ProgressHelper as not running.
	 */
	public static void onDestroy(Activity activity) {
		SFUserCenter.instance().onDestroy(activity);
	}

	public static void submitLoginGameRole(Activity activity, Map map) {
		
	}

	public static void realNameRegister(Activity activity) {
		SFUserCenter.instance().realNameRegister(activity);
	}

	/**
	 * Calls the two-argument overload directly; the one-argument UserManager version passes a null
	 * listener to it.
	 */
	public static void antiAddictionQuery(Activity activity, SFExpandListener listener) {
		SFUserCenter.instance().antiAddictionQuery(activity,listener);
	}

	public static void extendFunction(Activity activity, Map params) {
		
	}

	/**
	 * Returns false until the service binder is connected, and after gameOver.
	 */
	public static boolean isFloatOpen() {
		return SFUserCenter.instance().isFloatOpen();
	}

	public static void setSwitchAccountFlag(boolean showSwitchAccountEntrance) {
		SFUserCenter.instance().setSwitchAccountFlag(showSwitchAccountEntrance);
	}

	public static void setSkinIndex(int index) {
		SFUserCenter.instance().setSkinIndex(index);
	}

	public static void setShowBuoyFlag(boolean flag) {
		SFUserCenter.instance().setShowBuoyFlag(flag); 	
	}

	public static void addConsumerHotline(String mConsumerHotline) {
		SFUserCenter.instance().addConsumerHotline(mConsumerHotline);
	}

	public static void addConsumerQQ(String mConsumerQQ) {
		SFUserCenter.instance().addConsumerQQ(mConsumerQQ);
	}

	public static void setPhoneRegisterFlag(boolean mRegisterFlag) {
		SFUserCenter.instance().setPhoneRegisterFlag(mRegisterFlag);
	}

	

}
