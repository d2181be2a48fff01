/*
 * Turns the AutoLoginDialog's outcome codes into UI actions. Code 1 closes the dialog, saves the
 * current user, marks the session logged in and reports a JSON summary to the user center listener
 * with code 2. Code 2 shows a login-error toast, clears the saved user and opens a fresh login
 * dialog. Code 3 shows a network-error toast and opens the login dialog without clearing anything.
 * If change-account was pressed first, any message only closes the dialog.
 */
package com.belsanex.ganga.ui.usercenter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.belsanex.ganga.usercenter.SFUserCenter;
import com.belsanex.ganga.usercenter.info.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

final class AutoLoginHandler extends Handler {
    
    private AutoLoginDialog dialog;///< to access dialog
    
    AutoLoginHandler(AutoLoginDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        // 主窗口向该窗口发送的消息处理方法放在此。
        if (dialog.changingAccount) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } else {
            switch (msg.what) {
            case 1: {
                //界面消失掉，将用户信息保存到缓存区
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                //保存当前的用户信息。
                UserInfoStorage.save(dialog.context, false);
                ProgressHelper.setLoggedIn(true);
                
                JSONObject jsonObject = new JSONObject();
                try {
                    
                    jsonObject.put(SFUserCenter.USER_ID, UserInfo.getUserId());
                    jsonObject.put(SFUserCenter.USER_NAME, UserInfo.getUserName());
                    jsonObject.put(SFUserCenter.SESSION_ID, UserInfo.getSessionId());
                    jsonObject.put(SFUserCenter.EXTEND, UserInfo.getExtend());
                    
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //通知登陆成功
                SFUserCenter.instance().getListener().onCallBack(2, jsonObject.toString());
                break;
            }
            case 2:
                //界面消失掉，弹出登录对话框。启动登录。
                //提示自动登录出错
                Toast.makeText(dialog.context,UserCenterManager.getString(dialog.context, "sf_login_error"), Toast.LENGTH_LONG).show();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                //清空当前的用户数据。
                UserInfoStorage.save(dialog.context, true);
                //重新登录
                new UserLoginDialog(dialog.context, "Login").show();
                break;
            case 3:
                //网络错误
                Toast.makeText(dialog.context, UserCenterManager.getString(dialog.context, "sf_network_error"), Toast.LENGTH_LONG).show();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                //重新登录
                new UserLoginDialog(dialog.context, "Login").show();
                break;
            default:
                break;
            }
        }

    }
    
    
}
