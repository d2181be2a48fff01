/*
 * Implements UserManager as a process-wide singleton. It routes login, logout, real-name,
 * anti-addiction and floating-view calls to dialogs, ProgressHelper, and either the SFService
 * binder or ThirdUserCenter. init has to run first: it keeps the application context, binds
 * SFService, creates the listener list, initialises helpers, loads stored user info and turns the
 * channel id into a login type held in UserInfo. That login type chooses the path later on. Types
 * 7 and 8 log in through the third-party path, and type 8 also sends logout and floating-view
 * calls to ThirdUserCenter. gameOver undoes the binding and drops the context.
 */
package com.belsanex.ganga.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;
import android.util.Log;

import com.belsanex.cn.ganga.helper.SFExpandListener;
import com.belsanex.cn.third.user.ThirdUserCenter;
import com.belsanex.cn.yijie.user.UserManager;
import com.belsanex.cn.yijie.user.YijieUserListener;
import com.belsanex.ganga.core.SFService;
import com.belsanex.ganga.usercenter.activity.CustomerServiceActivity;
import com.belsanex.ganga.usercenter.activity.UserCenterActivity;
import com.belsanex.ganga.usercenter.info.UserInfo;
import com.belsanex.ganga.ui.usercenter.RealNameRegisterDialog;
import com.belsanex.ganga.ui.usercenter.UserLoginDialog;
import com.belsanex.ganga.ui.usercenter.UserInfoStorage;
import com.belsanex.ganga.ui.usercenter.DeviceInfo;
import com.belsanex.ganga.ui.usercenter.AntiAddictionQuery;
import com.belsanex.ganga.ui.usercenter.ProgressHelper;
import com.belsanex.ganga.ui.usercenter.AutoLoginDialog;
import com.belsanex.ganga.ui.usercenter.LogoutRequest;
import com.belsanex.ganga.ui.usercenter.SFUserCenterConnection;
import com.belsanex.ganga.ui.usercenter.ThirdLogoutListener;
import com.belsanex.ganga.ui.usercenter.RequestCallback;
import com.belsanex.ganga.ui.usercenter.ISFService;
import com.belsanex.ganga.ui.usercenter.UserLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SFUserCenter implements UserManager {
	private static final String        TAG		 = "yijieuser";
	private static SFUserCenter		   instance = null;
	private Context					   mApplictionContext;
	/**
	 * This class never assigns a non-null value here; it only reads the field and clears it in
	 * gameOver. Until something else sets it, the float methods just log.
	 */
	public	ISFService 				   mSFService;
	/**
	 * bindSFService and gameOver must pass this same connection object, because Android unbinds by
	 * connection instance.
	 */
	private ServiceConnection    mSFServiceConnection = new SFUserCenterConnection(this);
	private YijieUserListener mYijieUserListener;
	/**
	 * Raw list that only init creates. Adding or removing a listener before init throws
	 * NullPointerException, and each init call replaces the list, which drops earlier listeners.
	 */
	private List mUserStateChangeListeners;
	public static  java.lang.String USER_ID = "userid";
	public static  java.lang.String USER_NAME = "username";
	public static  java.lang.String SESSION_ID = "sessionid";
	public static  java.lang.String EXTEND = "extend";
	
	

	
	//ChannelId byte array;
	
	private static final byte[] LieBaoCustomChannelID = new byte[] {123, 67, 49, 56, 55, 48, 56, 69, 52, 45, 48, 70, 67, 51, 50, 70, 53, 52, 125};
	/**
	 * Each array is turned into a String with the default charset and compared with
	 * ProgressHelper.getChannelId in init. The order of the checks in init, not the order of these
	 * fields, decides which login type a channel gets.
	 */
	private static final byte[] MiGuCustomChannelID = new byte[] {123, 49, 67, 51, 54, 51, 55, 50, 50, 45, 70, 69, 67, 57, 48, 48, 50, 50, 125};
	private static final byte[] HaoshijieCustomChannelID = new byte[] {123, 54, 52, 65, 48, 49, 53, 56, 66, 45, 67, 68, 48, 56, 50, 67, 57, 56, 125};
	private static final byte[] FeixiangtianCustomChannelID = new byte[] {123, 54, 68, 48, 68, 55, 49, 53, 51, 45, 69, 68, 49, 65, 56, 65, 49, 70, 125};
	private static final byte[] LaoyuegouCustomChannelID = new byte[] {123, 51, 53, 65, 54, 52, 54, 50, 70, 45, 54, 67, 57, 53, 55, 51, 53, 49, 125};
	private static final byte[] FeixiangtiannewCustomChannelID= new byte[] {123, 53, 48, 69, 49, 51, 67, 51, 49, 45, 48, 66, 65, 50, 68, 65, 56, 53, 125};
	private static final byte[] Sdk84joyCustomChannelID= new byte[] {123, 53, 66, 50, 52, 69, 49, 67, 67, 45, 49, 48, 50, 48, 54, 68, 51, 65, 125};

	private static final byte[] WufuCustomChannelID = new byte[] {123, 50, 48, 70, 68, 49, 57, 69, 55, 45, 55, 51, 56, 51, 56, 68, 50, 49, 125};
	private static final byte[] haoyouCustomChannelID = new byte[] {123, 57, 55, 70, 56, 66, 70, 54, 69, 45, 67, 49, 70, 54, 67, 66, 65, 69, 125};
	private SFUserCenter() {

	}

	/**
	 * Synchronized so two threads calling at once cannot create two instances.
	 */
	public synchronized static SFUserCenter instance() {
		if (instance == null) {
			instance = new SFUserCenter();
		}
		return instance;
	}
	
	
	private void bindSFService(){
		Intent serviceIntent = new Intent(mApplictionContext,SFService.class);
		// BIND_AUTO_CREATE starts the service if it is not running. The connection callback
		// arrives later, so no service is connected when init returns.
		mApplictionContext.bindService(serviceIntent, mSFServiceConnection, Context.BIND_AUTO_CREATE);
	}
	
	public void addUserStateChangeListner(RequestCallback listener){
		mUserStateChangeListeners.add(listener);
	}
	
	public void removeUserStateChangeListener(RequestCallback listener){
		mUserStateChangeListeners.remove(listener);
	}
	
	public void viewUserInfo(Context context){
		Intent intent = new Intent(context, UserCenterActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	public void userService(Context context){
		Intent intent = new Intent(context,CustomerServiceActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	public void gameOver(){
		// A null context means init never ran or gameOver already ran, so a repeated call does
		// nothing.
		if(mApplictionContext !=null){
			Intent serviceIntent = new Intent(mApplictionContext,SFService.class);
			// The service is destroyed only once it is both stopped and unbound, so both calls are
			// needed.
			mApplictionContext.stopService(serviceIntent);
			mApplictionContext.unbindService(mSFServiceConnection);
			
			//释放内存引用
			mApplictionContext = null;
			mSFService = null;
		}
	}
	
	
	
	@Override
	public void init(Activity activity, String appId, String secretKey) {
		SFUserCenter sfusercenter = SFUserCenter.instance();
		sfusercenter.mApplictionContext = activity.getApplicationContext();
		sfusercenter.bindSFService();
		// The list is created after the bind request, so it exists only when init is called on the
		// instance that callers later use.
		sfusercenter.mUserStateChangeListeners = new ArrayList();
		ProgressHelper.init(activity, appId, secretKey);
		DeviceInfo.init(activity);
		UserInfoStorage.load(activity);
		UserLog.log("channelId = "+ProgressHelper.getChannelId(activity));
		// First match wins. Example: a channel id equal to FeixiangtiannewCustomChannelID gives
		// type 4, the same as FeixiangtianCustomChannelID. A channel id matching none of the
		// arrays leaves UserInfo's login type unchanged.
		if(ProgressHelper.getChannelId(activity).equals(new String(LieBaoCustomChannelID))){
			UserInfo.setLoginType(1);
		}else if(ProgressHelper.getChannelId(activity).equals(new String(MiGuCustomChannelID))){
			UserInfo.setLoginType(2);
		}else if(ProgressHelper.getChannelId(activity).equals(new String(HaoshijieCustomChannelID))){
			UserInfo.setLoginType(3);
		}else if(ProgressHelper.getChannelId(activity).equals(new String(FeixiangtianCustomChannelID))){
			UserInfo.setLoginType(4);
		}else if(ProgressHelper.getChannelId(activity).equals(new String(FeixiangtiannewCustomChannelID))){
			UserInfo.setLoginType(4);
		}else if(ProgressHelper.getChannelId(activity).equals(new String(LaoyuegouCustomChannelID))){
			UserInfo.setLoginType(5);
		}else if(ProgressHelper.getChannelId(activity).equals(new String(Sdk84joyCustomChannelID))){
			UserInfo.setLoginType(6);
		}else if(ProgressHelper.getChannelId(activity).equals(new String(WufuCustomChannelID))){
			UserInfo.setLoginType(7);
		}else if(ProgressHelper.getChannelId(activity).equals(new String(haoyouCustomChannelID))){
			UserInfo.setLoginType(8);
		}
	}

	@Override
	public void setYijieUserListener(Activity activity,
			YijieUserListener yijieUserListener) {
		SFUserCenter sfusercenter = SFUserCenter.instance();
		sfusercenter.mYijieUserListener = yijieUserListener;
	}

	@Override
	public void login(Activity activity, Object srcOjb) {
		// Types 7 and 8 skip the stored-session check and go straight to third-party login with
		// two empty strings.
		if(UserInfo.getLoginType() == 7 || UserInfo.getLoginType() == 8){
			new UserLoginDialog(activity,"Login").thirdPartyLogin("","");		
		}else{
			// Storage is reloaded so that a session saved since init is seen. A non-empty session
			// opens the auto-login dialog; a null or empty one opens the normal login dialog.
			UserInfoStorage.load(activity);
			final String session = 	UserInfo.getSessionId();	
			UserLog.log("login #session="+session);
			if(session != null && !session.equals("")){		// autoLoginPage
					new AutoLoginDialog(activity).show();
			}else {
				new UserLoginDialog(activity, "Login").show();
			}
		}
	}

	@Override
	public void logout(Activity activity, Object srcOjb){
		// Only type 8 logs out through ThirdUserCenter; every other type constructs a
		// LogoutRequest for the activity.
		if(UserInfo.getLoginType() == 8){
			ThirdUserCenter.logout(activity,8,new ThirdLogoutListener());
		}else{
			new LogoutRequest(activity);
		}
	}
	
	
	@Override
	public void enterUserPlatform(Activity activity) {
		
	}

	@Override
	public void hideFloatView(Activity activity) {
		// Type 8 hides the third-party float view. Other types stop the binder if one is
		// connected, and otherwise only log.
		if(UserInfo.getLoginType() == 8){
			ThirdUserCenter.hideFloatView(activity,8);	
			}else if (mSFService  != null){	
				try {
					(mSFService).onStop();
				} catch (RemoteException e) {
					e.printStackTrace();
				}

	     }else {
	    		Log.i(TAG,"dismiss floating menu before initialization completed.");			
	     }
	}
	
	
	@Override
	public void exit(Activity activity) {
		
	}

	@Override
	public void onPause(Activity activity) {
		// Pausing always hides the float view, whatever the login state.
		hideFloatView(activity);
	}

	@Override
	public void onResume(Activity activity) {
		if (isLogined(activity)) {
			// The float view comes back only for a logged-in user, with position 0.
			showFloatView(activity, 0);
		}
	}

	@Override
	public void onStop(Activity activity) {
		
	}

	@Override
	public void onDestroy(Activity activity) {
		hideFloatView(activity);
		// Marks the helper as no longer running after the float view is hidden.
		ProgressHelper.setRunning(false);
	}

	@Override
	public void realNameRegister(Activity activity) {
		RealNameRegisterDialog dialog = new RealNameRegisterDialog(activity);
		dialog.show();
	}

	@Override
	public void antiAddictionQuery(Activity activity) {
		antiAddictionQuery(activity, null);
	}

	public void antiAddictionQuery(Activity activity, SFExpandListener listener) {
		new AntiAddictionQuery(activity,listener);
	}

	@Override
	public void showFloatView(Activity activity, int pos) {
		
		Boolean checkBuoyEnable = ProgressHelper.isBuoyEnabled();
		// This switch is checked before the login type, so a disabled buoy blocks type 8 as well.
		if(!checkBuoyEnable) return;
		
		if(UserInfo.getLoginType() == 8){
			ThirdUserCenter.showFloatView(activity,8);	
				} else if (mSFService  != null){ 
					try {
						(mSFService).onStart();
					} catch (RemoteException e) {
						e.printStackTrace();
					}
		         }else {
		        	 UserLog.log("show floating view before initialization completed.");	 
		         }
	}
	
    /**
     * Returns whatever setYijieUserListener stored on the singleton, or null if it was never
     * called.
     */
    public  YijieUserListener getListener(){
    	SFUserCenter sfusercenter = SFUserCenter.instance();
       return sfusercenter.mYijieUserListener; 
    }

	@Override
	public void extendFunction(Activity activity, Map params) {
		
	}

	@Override
	public void submitLoginGameRole(Activity activity, Map params) {
		
		
	}

	@Override
	public boolean isLogined(Activity activity) {
		return ProgressHelper.isLogined();
	}

	@Override
	public String getUserId(Activity activity) {
		return null;
	}

	@Override
	public boolean isFloatOpen() {
		// Reports only the SFService binder's state, never ThirdUserCenter's, even for type 8. It
		// stays false when no binder is connected or when isActive throws RemoteException.
		boolean statue = false;
		if (mSFService  != null){	
			try {
				statue = (mSFService).isActive();
			} catch (RemoteException e) {
				e.printStackTrace();
			}

	     }else {
	    	 UserLog.log("isFloatOpen get float status before initialization completed.");			
	     }
		return statue;
	}
    
    @Override
    public void setSwitchAccountFlag(boolean showSwitchAccountEntrance){
    	ProgressHelper.setSwitchAccountFlag(showSwitchAccountEntrance);
    }

	@Override
	public void setSkinIndex(int index) {
		ProgressHelper.applySkin();
	}

	@Override
	public void setShowBuoyFlag(boolean flag) {
		ProgressHelper.setShowBuoyFlag(flag);
	}

	@Override
	public void swichAccount(Activity activity) {
	}

	public void addConsumerHotline(String mConsumerHotline) {
		ProgressHelper.addHotline();
	}

	public void addConsumerQQ(String mConsumerQQ) {
		ProgressHelper.addQq();
	}

	public void setPhoneRegisterFlag(boolean mRegisterFlag) {
		ProgressHelper.setPhoneRegisterFlag(mRegisterFlag);
	}
}
