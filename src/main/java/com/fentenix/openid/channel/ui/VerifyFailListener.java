/*
 * Confirm listener for a MessageDialog; on confirm it calls the static
 * NameAuthActivity.notifyLoginResult.
 */
package com.fentenix.openid.channel.ui;

import com.fentenix.openid.channel.widget.MessageDialog;

final class VerifyFailListener implements MessageDialog.OnConfirmListener {
    final NameAuthActivity activity;
 
    VerifyFailListener(NameAuthActivity nameauth) {
        activity = nameauth;
    }

	@Override
	public final void onConfirm() {
		NameAuthActivity.notifyLoginResult();
	}
}
