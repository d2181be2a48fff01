package com.belsanex.ganga.ui.usercenter;

import org.apache.http.ProtocolException;

/**
 * Handles the phone registration reply by sending the returned text by SMS from a usable SIM.
 */
final class PhoneRegisterCallback implements ResponseCallback {
    final UserLoginDialog loginView;

    PhoneRegisterCallback(UserLoginDialog loginView) {
        this.loginView = loginView;
    }

    @Override
    public final void response(boolean success, MessageReader messageReader, String errorMsg) {
        TextPairValue phoneRegisterChunk = null;
        if (success) {
            UserLog.log("phoneRegister: result=" + success);
            PacketDecoder packetDecoder = new PacketDecoder();
            TextPairDecoder textPairDecoder = new TextPairDecoder(ApiConfig.TEXT_PAIR);
            packetDecoder.registerDecoder(ApiConfig.TEXT_PAIR, textPairDecoder);
            try {
                DecodedPacket decodedPacket = packetDecoder.decode(messageReader.reader.data);
                if (decodedPacket != null) {
                    phoneRegisterChunk = (TextPairValue) decodedPacket.getValue(ApiConfig.TEXT_PAIR);
                }
                if (phoneRegisterChunk != null) {
                    UserLog.log("phoneRegister response: #result=" + phoneRegisterChunk.id + " #smsChannel=" + phoneRegisterChunk.first + " #mCodes=" + phoneRegisterChunk.second);
                    if (phoneRegisterChunk.id == 0) {
                        // The number is stored on the dialog before dismissing.
                        // RegisterCheckRunnable and the SMS callbacks read it later, so every
                        // later outcome arrives through handler messages.
                        this.loginView.phoneNumber = phoneRegisterChunk.second;
                        this.loginView.dismiss();
                        ProgressHelper.showProgress(UserLoginDialog.context, "请稍等...");
                        if (PluginLog.isDualSimReady()) {
                            UserLog.log("phoneRegister: isDualMode");
                            if (PluginLog.isSimReady()) {
                                UserLog.log("phoneRegister: FirstSimValid");
                                // In dual-SIM mode the first SIM is tried with
                                // PhoneRegisterSmsCallback, which can fall back to the second SIM.
                                // A direct second-SIM send uses the plain callback and gets no
                                // further retry.
                                SmsSender.sendSms(UserLoginDialog.context, phoneRegisterChunk.first, this.loginView.phoneNumber, new PhoneRegisterSmsCallback(this, UserLoginDialog.context, phoneRegisterChunk), 25000, 0, 1);
                                return;
                            } else if (PluginLog.isSimReadySecond()) {
                                UserLog.log("SMSHelper: SecondSimValid");
                                SmsSender.sendSms(UserLoginDialog.context, phoneRegisterChunk.first, this.loginView.phoneNumber, this.loginView.smsSendCallback, 25000, 1, 1);
                                return;
                            } else {
                                // Dual-SIM device with neither SIM ready: no SMS is attempted.
                                this.loginView.sendHandlerMessage(14, "");
                                return;
                            }
                        }
                        int i;
                        UserLog.log("SMSHelper: isSingleMode");
                        // Single-SIM mode picks slot 0 when the first SIM is ready, and slot 1
                        // whenever it is not.
                        if (PluginLog.isSimReady()) {
                            i = 0;
                        } else {
                            i = 1;
                        }
                        SmsSender.sendSms(UserLoginDialog.context, phoneRegisterChunk.first, this.loginView.phoneNumber, this.loginView.smsSendCallback, 25000, i, 1);
                        return;
                    }
                }
            } catch (ProtocolException e) {
                e.printStackTrace();
            }
        }
        // Any id other than 0, a missing chunk or a decode failure sends 4. Only "networkerror"
        // sends 3.
        if (errorMsg == null || !errorMsg.equals("networkerror")) {
            this.loginView.sendHandlerMessage(4, "");
        } else {
            this.loginView.sendHandlerMessage(3, "");
        }
    }
}
