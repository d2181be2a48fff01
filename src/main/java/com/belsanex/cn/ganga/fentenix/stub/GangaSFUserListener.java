/*
 * Receives YijieUserCenter callbacks and forwards them to the SFOnlineLoginListener given to
 * setLoginListener. On login success it reads userid, username and sessionid from the JSON text,
 * keeps the name in the static userName, creates the user, reports success, and shows the float
 * view. On logout it reports to the listener and hides the float view. ActivityStubImpl creates it
 * with the activity, and mContext must be an Activity because it is cast for the float view calls.
 */
package com.belsanex.cn.ganga.fentenix.stub;

import android.app.Activity;
import android.content.Context;

import com.belsanex.cn.ganga.base.ISFOnlineUserHoloder;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.belsanex.cn.yijie.user.YijieUserListener;
import com.belsanex.cn.yijie.utils.UserCallback;
import com.belsanex.ganga.usercenter.SFUserCenter;

import org.json.JSONException;
import org.json.JSONObject;

public class GangaSFUserListener implements YijieUserListener{

	private SFOnlineLoginListener mLoginListener;
	private Context mContext;
	/**
	 * Static, so every instance shares it; it holds the name from the last successful login and
	 * stays null before one.
	 */
	public static String userName;
	
	private static String USER_ID = "userid";
	private static String USER_NAME = "username";
	private static String SESSION_ID = "sessionid";
	
	
	public GangaSFUserListener(Context context){
		this.mContext = context;
	}
	
	@Override
	public void onCallBack(int code, String callbackMessage) {
		if (code == UserCallback.LOGIN_SUCCESS) {
            // With no login listener set, a success is dropped: no user is created and the float
            // view is not shown.
            if(mLoginListener != null) {
                try {
                    JSONObject object = new JSONObject(callbackMessage);
                    //用户ID
                    String userid = object.getString(USER_ID);
                    userName = object.getString(USER_NAME);
                    //令牌号
                    String sessionId = object.getString(SESSION_ID);

                    SFOnlineUser user = ISFOnlineUserHoloder.createUser(this.mContext, userid, userName,
                            sessionId);
                    mLoginListener.onLoginSuccess(user, "Login");
                    
                    SFUserCenter.instance().showFloatView((Activity)mContext,0);
                    
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (code == UserCallback.LOGIN_FAIL) {
            // A failure is reported with an empty message.
            if(mLoginListener != null) {
                mLoginListener.onLoginFailed("", "Logout");
            }
        } else if (code == UserCallback.LOGOUT_SUCCESS) {
        	if(mLoginListener != null) {
        		mLoginListener.onLogout("Logout");
        	}
        	// The float view is hidden even when no listener is set.
        	SFUserCenter.instance().hideFloatView((Activity) mContext);
        }
		
	}

	public void setLoginListener(SFOnlineLoginListener loginListener) {
		this.mLoginListener = loginListener;
	}

}
