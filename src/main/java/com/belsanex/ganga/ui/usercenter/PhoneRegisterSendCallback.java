package com.belsanex.ganga.ui.usercenter;

import android.content.Context;

/**
 * Final SMS outcome for a registration send. Success sends 16 and failure sends 15; no retry
 * happens here.
 */
final class PhoneRegisterSendCallback extends SmsSendCallback {
    private UserLoginDialog loginView;

    PhoneRegisterSendCallback(UserLoginDialog loginView, Context context) {
        super(context);
        this.loginView = loginView;
    }

    @Override
    public final void onSendSuccess(String s, String s1) {
        UserLog.log("phoneRegister: onSendSuccess");
        this.loginView.sendHandlerMessage(16, "");
    }

    @Override
    public final void onSendFailure(String s, String s1, int to) {
        UserLog.log("phoneRegister: onSendFailure #s=" + s + " #s1=" + s1 + " #to=" + to);
        this.loginView.sendHandlerMessage(15, "");
    }
}
