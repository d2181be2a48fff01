package com.belsanex.ganga.ui.usercenter;

import android.content.Context;

/**
 * Callback for the first-SIM attempt in dual-SIM mode. It keeps the reply chunk so the same text
 * can be resent.
 */
final class PhoneRegisterSmsCallback extends SmsSendCallback {
    private final PhoneRegisterCallback registerCallback;
    private final TextPairValue chunk;

    PhoneRegisterSmsCallback(PhoneRegisterCallback phoneRegisterCallback, Context context, TextPairValue textPairValue) {
        super(context);
        this.registerCallback = phoneRegisterCallback;
        this.chunk = textPairValue;
    }

    @Override
    public final void onSendSuccess(String s, String s1) {
        UserLog.log("phoneRegister: onSendSuccess");
        this.registerCallback.loginView.sendHandlerMessage(16, "");
    }

    @Override
    public final void onSendFailure(String s, String s1, int to) {
        UserLog.log("phoneRegister: SIM1:onSendFailure #s=" + s + " #s1=" + s1 + " #to=" + to);
        // First SIM failed: retry on the second SIM if it is usable
        if (PluginLog.isSimReadySecond()) {
            UserLog.log("SMSHelper: SecondSimValid");
            // The retry uses the dialog's plain smsSendCallback, so a second failure is reported
            // rather than retried again.
            SmsSender.sendSms(UserLoginDialog.context, this.chunk.first, this.registerCallback.loginView.phoneNumber, this.registerCallback.loginView.smsSendCallback, 25000, 1, 1);
            return;
        }
        UserLog.log("phoneRegister: SecondSim inValid");
        // No usable second SIM: reported the same way as a failed registration reply.
        this.registerCallback.loginView.sendHandlerMessage(4, "");
    }
}
