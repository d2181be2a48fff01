/*
 * Empties the confirmed-password field on a debounced click of its clear icon. The text change
 * this causes fires ConfirmedPasswordWatcher, which keeps that icon visible.
 */
package com.belsanex.ganga.usercenter.activity;

import android.view.View;

import com.belsanex.ganga.ui.usercenter.DebouncedClickListener;

class ClearConfirmedClickListener extends DebouncedClickListener {
	final ChangePasswordActivity activity;
	
    ClearConfirmedClickListener(ChangePasswordActivity activity) {
    	this.activity = activity;
    }

    @Override
    public void onNoDoubleClick(View v) {
    	activity.mConfirmedPasswdInput.setText("");
    }
}
