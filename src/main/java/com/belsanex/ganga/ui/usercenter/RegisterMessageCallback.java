package com.belsanex.ganga.ui.usercenter;

import com.belsanex.ganga.usercenter.info.UserInfo;

import org.apache.http.ProtocolException;

final class RegisterMessageCallback implements ResponseCallback {
    private UserLoginDialog loginView;

    RegisterMessageCallback(UserLoginDialog loginView) {
        this.loginView = loginView;
    }

    /**
     * Handles the quick-register reply. Every failure path calls UserInfo.resetUUID before
     * reporting.
     */
    @Override
    public final void response(boolean success, MessageReader messageReader, String errorMsg) {
        if (success) {
            UserLog.log("sendRegisterMessage response: #result=" + success);
            PacketDecoder packetDecoder = new PacketDecoder();
            LongTextDecoder longTextDecoder = new LongTextDecoder();
            packetDecoder.registerDecoder(ApiConfig.LONG_TEXT, longTextDecoder);
            ExtendedInfoDecoder extendedInfoDecoder = new ExtendedInfoDecoder();
            packetDecoder.registerDecoder(ApiConfig.EXTENDED_INFO, extendedInfoDecoder);
            try {
                DecodedPacket decodedPacket = packetDecoder.decode(messageReader.reader.data);
                if (decodedPacket != null) {
                    LongTextValue quickRegChunk = (LongTextValue) decodedPacket.getValue(ApiConfig.LONG_TEXT);
                    if (quickRegChunk != null) {
                        UserLog.log("sendRegisterMessage response: #quickRegChunk.result=" + quickRegChunk.id);
                        if (quickRegChunk.id == 0) {
                            // The name and password are stored before the login chunk is checked.
                            // If that chunk is missing or not 0, they stay set while the failure
                            // path still runs.
                            UserInfo.setUserName(quickRegChunk.first);
                            UserInfo.setPassword(quickRegChunk.second);
                            ExtendedInfoResponse loginRespChunk = (ExtendedInfoResponse) decodedPacket.getValue(ApiConfig.EXTENDED_INFO);
                            if (loginRespChunk != null) {
                                UserLog.log("sendRegisterMessage response: #loginRespChunk.result=" + loginRespChunk.result);
                                if (loginRespChunk.result == 0) {
                                    UserInfo.setSessionId(loginRespChunk.sessionId);
                                    UserInfo.setUserId(loginRespChunk.userId);
                                    UserInfo.setNickName(loginRespChunk.nickName);
                                    UserInfo.setRegState(loginRespChunk.regState);
                                    UserInfo.setSex(loginRespChunk.sex);
                                    UserInfo.setAge(loginRespChunk.age);
                                    // Overwrites the name set from the quick-register chunk with
                                    // the one from the login chunk.
                                    UserInfo.setUserName(loginRespChunk.userName);
                                    this.loginView.dismiss();
                                    this.loginView.sendHandlerMessage(1, "");
                                    return;
                                }
                            }
                        } else if (quickRegChunk.id == 7) {
                            // Id 7 also resets the UUID but reports 10 instead of the generic
                            // failure.
                            UserInfo.resetUUID();
                            this.loginView.sendHandlerMessage(10, "");
                            return;
                        }
                    }
                }
            } catch (ProtocolException e) {
                e.printStackTrace();
            }
        }
        // Reached on decode errors, missing chunks, unhandled ids, or a login chunk result other
        // than 0. "networkerror" sends 3, everything else sends 6.
        if (errorMsg == null || !errorMsg.equals("networkerror")) {
            UserInfo.resetUUID();
            this.loginView.sendHandlerMessage(6, "");
        } else {
            UserInfo.resetUUID();
            this.loginView.sendHandlerMessage(3, "");
        }
    }
}
