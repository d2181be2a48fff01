/*
 * Turns the change-password request's outcome into a ChangePasswordActivity message code. Success
 * maps to CHANGE_PWD_SUCCESS; on failure the code is chosen by the error string in obj.
 */
package com.belsanex.ganga.usercenter.activity;

import com.belsanex.ganga.ui.usercenter.RequestCallback;

class ChangePasswordCallback implements RequestCallback
{
    final ChangePasswordActivity activity;
    
    ChangePasswordCallback(ChangePasswordActivity changepwd) {
    	activity = changepwd;
    }
    
    @Override
    public void RequestResult(boolean requestResult, Object obj) {
    	if (requestResult) {
    		activity.sendMessage(ChangePasswordActivity.CHANGE_PWD_SUCCESS);
    	} else {
	    	// For example, a failure with obj "initpasswd" becomes OLD_PWD_ERROR, and any string
	    	// other than the two matched here becomes CHANGE_PWD_FAIL.
	    	if(obj.equals("networkerror")) {
	            activity.sendMessage(ChangePasswordActivity.NETWORK_ERROR);
	    	} else if(obj.equals("initpasswd")) {
	        	activity.sendMessage(ChangePasswordActivity.OLD_PWD_ERROR);
	    	} else {
	    		activity.sendMessage(ChangePasswordActivity.CHANGE_PWD_FAIL);
	    	}	
    	}
    }
}
