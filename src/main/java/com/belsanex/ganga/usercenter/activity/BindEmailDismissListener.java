/*
 * Refreshes the account-binding screen whenever a dialog closes, by passing the stored activity to
 * AccountBindingActivity's static updateView.
 */
package com.belsanex.ganga.usercenter.activity;

import android.content.DialogInterface;

class BindEmailDismissListener implements DialogInterface.OnDismissListener {
	final AccountBindingActivity activity;
	
    BindEmailDismissListener(AccountBindingActivity activity) {
    	this.activity = activity;
    }

	@Override
	public void onDismiss(DialogInterface dialog) {
		AccountBindingActivity.updateView(activity);
	}
	
}
