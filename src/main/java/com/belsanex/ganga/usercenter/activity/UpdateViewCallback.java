/*
 * Refreshes the binding screen after a user-info request. On success, it reads UserInfo's
 * registration state and, for each bound channel, shows the bound value and an unbind label on
 * AccountBindingActivity's static views. The unbind button of the channel matching the
 * registration type is disabled and turned gray. On failure, it shows a toast that tells network
 * errors apart from other errors.
 */
package com.belsanex.ganga.usercenter.activity;

import android.app.Activity;
import android.widget.Toast;

import com.belsanex.ganga.usercenter.info.UserInfo;
import com.belsanex.ganga.ui.usercenter.RequestCallback;
import com.belsanex.ganga.ui.usercenter.UserCenterManager;

class UpdateViewCallback implements RequestCallback
{
	private final Activity activity;
	
    UpdateViewCallback(Activity activity) {
    	this.activity = activity;
    }
    
    @Override
    public void RequestResult(boolean requestResult, Object obj) {
    	if (requestResult) {
    		// Bit 0x02 drives the email row and 0x04 the phone row. A state of 0x06 updates both
    		// rows, while 0x00 leaves both as they were.
    		if ( (UserInfo.getRegState() & 0x02) != 0) {
    			AccountBindingActivity.bindEmailText.setText(UserInfo.getEmail());
    			AccountBindingActivity.bindEmailButton.setText(UserCenterManager.getString(activity, "sf_unbind"));
    			// 如果是邮箱注册用户，禁用解绑按钮并设为灰
                if (UserInfo.getRegType() == 3) {
                    AccountBindingActivity.bindEmailButton.setEnabled(false);
                    AccountBindingActivity.bindEmailButton.setBackgroundColor(UserCenterManager.getColor(activity, "sf_gray"));
                } else {
	                AccountBindingActivity.bindEmailButton.setEnabled(true);
                }	
    		}
    		if ( (UserInfo.getRegState() & 0x04) != 0) {
    			AccountBindingActivity.bindPhoneText.setText(UserInfo.getPhoneNum());
    			AccountBindingActivity.bindPhoneButton.setText(UserCenterManager.getString(activity, "sf_unbind"));
    			// 如果是手机注册用户，禁用解绑按钮并设为灰
                if (UserInfo.getRegType() == 4) {
                    AccountBindingActivity.bindPhoneButton.setEnabled(false);
                    AccountBindingActivity.bindPhoneButton.setBackgroundColor(UserCenterManager.getColor(activity, "sf_gray"));
                } else {
	                AccountBindingActivity.bindPhoneButton.setEnabled(true);
                }
    		}
    	} else {
    	    // Any failure string other than "networkerror" gives the generic update-error toast.
    	    if (obj.equals("networkerror")) {
    	        Toast.makeText(activity, UserCenterManager.getString(activity, "sf_network_error"), Toast.LENGTH_LONG).show();
    	    } else {
    			Toast.makeText(activity, UserCenterManager.getString(activity, "sf_update_userinfo_error"), Toast.LENGTH_LONG).show();
    	    }
    	}
    }
}
