package com.belsanex.ganga.usercenter.activity;

import android.content.DialogInterface;

class AccountBindingActivityClosure9 implements DialogInterface.OnDismissListener {
	final AccountBindingActivity activity;
	
    AccountBindingActivityClosure9(AccountBindingActivity activity) {
    	this.activity = activity;
    }

	@Override
	public void onDismiss(DialogInterface dialog) {
		AccountBindingActivity.updateView(activity);
	}
	
}
