/*
 * Shows a long toast for each error code that ServiceInfoCallback posts: a fixed message for a
 * failed info lookup, or the localized network-error string. Codes it does not recognize are
 * ignored.
 */
package com.belsanex.ganga.usercenter.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.belsanex.ganga.ui.usercenter.UserCenterManager;

class CustomerServiceHandler extends Handler {
	final CustomerServiceActivity activity;
	
    CustomerServiceHandler(CustomerServiceActivity activity) {
    	this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case CustomerServiceActivity.GET_GAME_INFO_ERROR: // 获取游戏客服信息错误
            // This text is written inline, unlike the network case, which looks its text up by
            // resource name.
            Toast.makeText(activity, "获取游戏客服信息错误", Toast.LENGTH_LONG).show();
            break;

        case CustomerServiceActivity.NETWORK_ERROR: // 网络错误
            Toast.makeText(activity, UserCenterManager.getString(activity, "sf_network_error"), Toast.LENGTH_LONG).show();
            break;

        default:
            break;

        }
    }
}
