/*
 * Empties the old-password field on a debounced click of its clear icon. That text change triggers
 * OldPasswordWatcher, so this icon stays shown.
 */
package com.belsanex.ganga.usercenter.activity;

import android.view.View;

import com.belsanex.ganga.ui.usercenter.DebouncedClickListener;

class ClearOldClickListener extends DebouncedClickListener {
	final ChangePasswordActivity activity;
	
    ClearOldClickListener(ChangePasswordActivity activity) {
    	this.activity = activity;
    }

    @Override
    public void onNoDoubleClick(View v) {
    	activity.mOldPasswdInput.setText("");
    }
}
