/*
 * Confirm listener for a MessageDialog that calls the static NameAuthActivity.notifyLoginResult,
 * exactly as VerifyFailListener does.
 */
package com.fentenix.openid.channel.ui;

import com.fentenix.openid.channel.widget.MessageDialog;

final class VerifySuccessListener implements MessageDialog.OnConfirmListener {
    final NameAuthActivity activity;
 
    VerifySuccessListener(NameAuthActivity namea) {
        activity = namea;
    }

	@Override
	public final void onConfirm() {
		NameAuthActivity.notifyLoginResult();
	}
     
     
}
