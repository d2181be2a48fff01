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
	    	if(obj.equals("networkerror")) {
	            activity.sendMessage(6);
	    	} else if(obj.equals("initpasswd")) {
	        	activity.sendMessage(4);
	    	} else {
	    		activity.sendMessage(2);
	    	}	
    	}
    }
}
