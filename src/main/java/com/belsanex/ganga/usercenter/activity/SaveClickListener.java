/*
 * Checks the change-password form before any request is sent. Both the new and the confirmed
 * password must pass ProgressHelper.isValidPassword, they must then be equal, and only then is
 * modifyPassword called.
 */
package com.belsanex.ganga.usercenter.activity;

import android.view.View;

import com.belsanex.ganga.ui.usercenter.ProgressHelper;
import com.belsanex.ganga.ui.usercenter.PluginLog;
import com.belsanex.ganga.ui.usercenter.DebouncedClickListener;

class SaveClickListener extends DebouncedClickListener {
	final ChangePasswordActivity activity;
	
    SaveClickListener(ChangePasswordActivity activity) {
    	this.activity = activity;
    }

    @Override
    public void onNoDoubleClick(View v) {
        PluginLog.logMessage("ChangePasswordActivity onNoDoubleClick: btn_save_password");
        // For example, new "abc123" and confirmed "abc124", both valid, give CHANGE_PWD_ERROR. If
        // either fails validation, PWD_INVALID_ERROR is sent without comparing them. The old
        // password is not checked here.
        if (ProgressHelper.isValidPassword(activity.mNewPasswdInput.getText().toString())
                && ProgressHelper.isValidPassword(activity.mConfirmedPasswdInput.getText().toString()))
        {
	        if (!activity.mConfirmedPasswdInput.getText().toString().equals(activity.mNewPasswdInput.getText().toString())) {
	        	activity.sendMessage(ChangePasswordActivity.CHANGE_PWD_ERROR);
	        } else {
	        	activity.modifyPassword();
	        }
        } else {
        	activity.sendMessage(ChangePasswordActivity.PWD_INVALID_ERROR);
        }
    }
}
