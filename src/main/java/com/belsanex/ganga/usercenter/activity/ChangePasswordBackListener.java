/*
 * Closes the change-password screen on a debounced click of the back button, without setting any
 * result.
 */
package com.belsanex.ganga.usercenter.activity;

import android.view.View;

import com.belsanex.ganga.ui.usercenter.DebouncedClickListener;

class ChangePasswordBackListener extends DebouncedClickListener
{
	final ChangePasswordActivity activity;
	
    ChangePasswordBackListener(ChangePasswordActivity changepwd)
    {
    	activity = changepwd;
    }

    @Override
    public void onNoDoubleClick(View v)
    {
        activity.finish();
    }
}
