/*
 * Empties the new-password field on a debounced click of its clear icon. That text change triggers
 * NewPasswordWatcher, so this icon stays shown.
 */
package com.belsanex.ganga.usercenter.activity;

import android.view.View;

import com.belsanex.ganga.ui.usercenter.DebouncedClickListener;

class ClearNewClickListener extends DebouncedClickListener {
	final ChangePasswordActivity activity;
	
    ClearNewClickListener(ChangePasswordActivity activity) {
    	this.activity = activity;
    }

    @Override
    public void onNoDoubleClick(View v) {
    	activity.mNewPasswdInput.setText("");
    }
}
