/*
 * Handles the result of unbinding a phone or an email. On success, it clears the stored value,
 * flips the matching registration-state bit, resets the static label and button text on the
 * binding screen, and reports UNBIND_SUCCESS. On failure, it reports NETWORK_ERROR or UNBIND_FAIL
 * through the activity's sendMessage.
 */
package com.belsanex.ganga.usercenter.activity;

import com.belsanex.ganga.usercenter.info.UserInfo;
import com.belsanex.ganga.ui.usercenter.RequestCallback;
import com.belsanex.ganga.ui.usercenter.UserCenterManager;

class UnbindCallback implements RequestCallback
{
    /**
     * Set by the caller. Only 1 and 0 change stored state; any other value still reports
     * UNBIND_SUCCESS.
     */
    private final int type;
    final AccountBindingActivity activity;

    UnbindCallback(AccountBindingActivity activity, int type) {
    	this.activity = activity;
    	this.type = type;
    }

    @Override
    public void RequestResult(boolean requestResult, Object obj) {
        if (requestResult) {
        	// 1: 手机, 0: 邮箱
        	if (1 == type) {
        		 UserCenterManager.getInstance().setPhoneNum("");
        		 // XOR flips bit 0x04, the same phone bit that UpdateViewCallback tests. For
        		 // example, a state of 0x06 becomes 0x02.
        		 UserCenterManager.getInstance().setRegState(UserInfo.getRegState() ^ 0x04);
        		 AccountBindingActivity.bindPhoneText.setText(UserCenterManager.getString(activity, "sf_bind_state_unbind"));
        		 AccountBindingActivity.bindPhoneButton.setText(UserCenterManager.getString(activity, "sf_bind_phone_text"));
        	} else if (type == 0) {
        		 UserCenterManager.getInstance().setEmail("");
        		 // The email case works the same way with bit 0x02. For example, a state of 0x06
        		 // becomes 0x04.
        		 UserCenterManager.getInstance().setRegState(UserInfo.getRegState() ^ 0x02);
        		 AccountBindingActivity.bindEmailText.setText(UserCenterManager.getString(activity, "sf_bind_state_unbind"));
        		 AccountBindingActivity.bindEmailButton.setText(UserCenterManager.getString(activity, "sf_bind_email_text"));
        	}	
            activity.sendMessage(AccountBindingActivity.UNBIND_SUCCESS, "");
        } else {
            // Any failure string other than "networkerror" is reported as UNBIND_FAIL.
            if (obj.equals("networkerror")) {
                activity.sendMessage(AccountBindingActivity.NETWORK_ERROR, "");
            } else {            
            	activity.sendMessage(AccountBindingActivity.UNBIND_FAIL, "");
            }
        }
    }
}
