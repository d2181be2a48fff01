/*
 * Closes the customer-service screen on a debounced click of its back button. No result is set and
 * no request is cancelled.
 */
package com.belsanex.ganga.usercenter.activity;

import android.view.View;

import com.belsanex.ganga.ui.usercenter.DebouncedClickListener;

class CustomerServiceBackListener extends DebouncedClickListener
{
	final CustomerServiceActivity activity;
	
    CustomerServiceBackListener(CustomerServiceActivity activity)
    {
    	this.activity = activity;
    }

    @Override
    public void onNoDoubleClick(View v)
    {
        activity.finish();
    }
}
