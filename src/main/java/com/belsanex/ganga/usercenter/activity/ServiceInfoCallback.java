/*
 * Handles the customer-service info response. On success with status 0, it reads three strings
 * into CustomerServiceActivity's static fields and builds the layout. Otherwise it posts
 * NETWORK_ERROR or GET_GAME_INFO_ERROR to the activity's handler.
 */
package com.belsanex.ganga.usercenter.activity;

import android.os.Message;

import com.belsanex.ganga.ui.usercenter.ResponseCallback;
import com.belsanex.ganga.ui.usercenter.MessageReader;
import com.belsanex.ganga.ui.usercenter.UserLog;

class ServiceInfoCallback implements ResponseCallback
{
	
	final CustomerServiceActivity activity;
	
    ServiceInfoCallback(CustomerServiceActivity customer_service)
    {
    	activity = customer_service;
    }
	
	@Override
	public void response(boolean isOk, MessageReader mr, String error) {
        if (isOk) {
            // The response starts with an int status. Only 0 counts as success; any other value
            // falls through to the error path even when isOk is true.
            int requestResult = mr.reader.readInt();
            if (requestResult == 0)
            {
                // The strings are read in the order phone, email, qq, which must match their order
                // in the response.
                CustomerServiceActivity.phone = mr.readString(2);
                CustomerServiceActivity.email = mr.readString(2);
                CustomerServiceActivity.qq = mr.readString(2);
                
                activity.initLayout();
                
                UserLog.log("getGameServiceInfo: #requestResult=" + requestResult
                            + " #phone=" + CustomerServiceActivity.phone + " #qq="
                            + CustomerServiceActivity.qq + " #email=" + CustomerServiceActivity.email);
                return;
            }
        }
        // Only the exact error "networkerror" selects NETWORK_ERROR. A null error, or isOk with a
        // nonzero status, gives GET_GAME_INFO_ERROR.
        if (error != null && error.equals("networkerror"))
        {
            Message message = new Message();
            message.what = CustomerServiceActivity.NETWORK_ERROR;
            activity.mHandler.sendMessage(message);
        }
        else
        {
            Message message = new Message();
            message.what = CustomerServiceActivity.GET_GAME_INFO_ERROR;
            activity.mHandler.sendMessage(message);
        }
	}
	
}
