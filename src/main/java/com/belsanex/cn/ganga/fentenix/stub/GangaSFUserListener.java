package com.belsanex.cn.ganga.fentenix.stub;

import android.app.Activity;
import android.content.Context;

import com.belsanex.cn.ganga.base.ISFOnlineUserHoloder;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.belsanex.cn.yijie.user.YijieUserListener;
import com.belsanex.ganga.usercenter.SFUserCenter;

import org.json.JSONException;
import org.json.JSONObject;

public class GangaSFUserListener implements YijieUserListener{

	private SFOnlineLoginListener mOriLoginLIstener;
	private Context mContext;
	public static String userName;
	
	private static String USER_ID = "userid";
	private static String USER_NAME = "username";
	private static String SESSION_ID = "sessionid";
	
	
	public GangaSFUserListener(Context context){
		this.mContext = context;
	}
	
	@Override
	public void onCallBack(int comdCode, String callbackMessage) {
		if (comdCode == 2) {
            if(mOriLoginLIstener != null) {
                try {
                    JSONObject object = new JSONObject(callbackMessage);
                    //用户ID
                    String userid = object.getString(USER_ID);
                    userName = object.getString(USER_NAME);
                    //令牌号
                    String yijieToken = object.getString(SESSION_ID);

                    SFOnlineUser user = ISFOnlineUserHoloder.createUser(this.mContext, userid, userName,
                            yijieToken);
                    mOriLoginLIstener.onLoginSuccess(user, "Login");
                    
                    SFUserCenter.instance().showFloatView((Activity)mContext,0);
                    
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (comdCode == 6) {
            if(mOriLoginLIstener != null) {
                mOriLoginLIstener.onLoginFailed("", "Logout");
            }
        } else if (comdCode == 7) {
        	if(mOriLoginLIstener != null) {
        		mOriLoginLIstener.onLogout("Logout");
        	}
        	SFUserCenter.instance().hideFloatView((Activity) mContext);
        }
		
	}

	public void setOriListener(SFOnlineLoginListener mOriLoginLIstener) {
		this.mOriLoginLIstener = mOriLoginLIstener;
	}

}
