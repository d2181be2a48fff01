/*
 * Turns each ChangePasswordActivity code into a long toast, using a localized string looked up by
 * name. Only CHANGE_PWD_SUCCESS goes further, setting the activity result and finishing the
 * screen. Every other code leaves the form open so the user can try again.
 */
package com.belsanex.ganga.usercenter.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.belsanex.ganga.ui.usercenter.UserCenterManager;

class ChangePasswordHandler extends Handler {

	final ChangePasswordActivity activity;
	
    ChangePasswordHandler(ChangePasswordActivity activity) {
    	this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case ChangePasswordActivity.CHANGE_PWD_SUCCESS:
            Toast.makeText(activity, UserCenterManager.getString(activity, "sf_change_psw_success"), Toast.LENGTH_LONG).show();
			// The result code is CHANGE_PWD_SUCCESS, 1, which the launching activity receives in
			// onActivityResult.
			activity.setResult(ChangePasswordActivity.CHANGE_PWD_SUCCESS);
            activity.finish();
            break;
        case ChangePasswordActivity.CHANGE_PWD_FAIL: // 修改失败
            Toast.makeText(activity, UserCenterManager.getString(activity, "sf_change_psw_failed"), Toast.LENGTH_LONG).show();
            break;
        // This code is sent locally by SaveClickListener when the new and confirmed passwords
        // differ, before any request is made.
        case ChangePasswordActivity.CHANGE_PWD_ERROR: // 两次输入的密码不一致
            Toast.makeText(activity, UserCenterManager.getString(activity, "sf_change_psw_error"), Toast.LENGTH_LONG).show();
            break;
        case ChangePasswordActivity.OLD_PWD_ERROR: // 原密码错误
            Toast.makeText(activity, UserCenterManager.getString(activity, "sf_old_psw_error"), Toast.LENGTH_LONG).show();
            break;
        case ChangePasswordActivity.PWD_INVALID_ERROR: // 密码格式无效
            Toast.makeText(activity, UserCenterManager.getString(activity, "sf_invalid_passwd"), Toast.LENGTH_LONG).show();
            break;
        // There is no break here, so control continues into default, which only breaks.
        case ChangePasswordActivity.NETWORK_ERROR: // 网络错误
            Toast.makeText(activity, UserCenterManager.getString(activity, "sf_network_error"), Toast.LENGTH_LONG).show();   
        default:
            break;
        
        }
    }
}
