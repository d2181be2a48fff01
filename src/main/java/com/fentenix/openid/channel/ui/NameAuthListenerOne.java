package com.fentenix.openid.channel.ui;

import com.fentenix.openid.channel.widget.MessageDialog;

final class NameAuthListenerOne implements MessageDialog.OnConfirmListener {
    final NameAuthActivity activity;
 
    NameAuthListenerOne(NameAuthActivity namea) {
        activity = namea;
    }

	@Override
	public final void onConfirm() {
		NameAuthActivity.notifyLoginResult();
	}
     
     
}
