package com.belsanex.ganga.ui.usercenter;

import com.belsanex.ganga.usercenter.info.UserInfo;

import org.apache.http.ProtocolException;

final class UserLoginCallback implements ResponseCallback {
    private UserLoginDialog loginView;

    UserLoginCallback(UserLoginDialog loginView) {
        this.loginView = loginView;
    }

    @Override
    public final void response(boolean success, MessageReader messageReader, String errorMsg) {
        if (success) {
            PacketDecoder packetDecoder = new PacketDecoder();
            ExtendedInfoDecoder extendedInfoDecoder = new ExtendedInfoDecoder();
            packetDecoder.registerDecoder(ApiConfig.EXTENDED_INFO, extendedInfoDecoder);
            try {
                // Only EXTENDED_INFO is registered, so that is the only chunk this reply is
                // expected to carry.
                ExtendedInfoResponse extendedInfoResponse = (ExtendedInfoResponse) packetDecoder.decode(messageReader.reader.data).getValue(ApiConfig.EXTENDED_INFO);
                if (extendedInfoResponse != null) {
                    UserLog.log("userLogin: #result=" + extendedInfoResponse.result + " #userId=" + extendedInfoResponse.userId + " #userName=" + extendedInfoResponse.userName);
                    PluginLog.logMessage("userLogin: #result=" + extendedInfoResponse.result + " #userId=" + extendedInfoResponse.userId + " #userName=" + extendedInfoResponse.userName);
                    // Only result 0 stores the session. Other results fall to the failure path
                    // after being logged.
                    if (extendedInfoResponse.result == 0) {
                        UserInfo.setSessionId(extendedInfoResponse.sessionId);
                        UserInfo.setUserId(extendedInfoResponse.userId);
                        UserInfo.setNickName(extendedInfoResponse.nickName);
                        UserInfo.setRegState(extendedInfoResponse.regState);
                        UserInfo.setSex(extendedInfoResponse.sex);
                        UserInfo.setAge(extendedInfoResponse.age);
                        UserInfo.setUserName(extendedInfoResponse.userName);
                        // The dialog may already be closed when this reply arrives, so it is
                        // dismissed only while showing.
                        if (this.loginView.isShowing()) {
                            this.loginView.dismiss();
                        }
                        this.loginView.sendHandlerMessage(1, "");
                        return;
                    }
                }
            } catch (ProtocolException e) {
                e.printStackTrace();
            }
        }
        // "networkerror" sends 3; any other failure, including a ProtocolException, sends 2.
        if (errorMsg == null || !errorMsg.equals("networkerror")) {
            this.loginView.sendHandlerMessage(2, "");
        } else {
            this.loginView.sendHandlerMessage(3, "");
        }
    }
}
