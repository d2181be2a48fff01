package com.fentenix.openid.channel.ui;

import com.fentenix.openid.channel.widget.MessageDialog;

final class NameAuthListenerTwo implements MessageDialog.OnConfirmListener {
    final NameAuthActivity activity;
 
    NameAuthListenerTwo(NameAuthActivity nameauth) {
        activity = nameauth;
    }

	@Override
	public final void onConfirm() {
		NameAuthActivity.notifyLoginResult();
	}
}
