package com.belsanex.ganga.ui.usercenter;

import com.belsanex.ganga.usercenter.info.UserInfo;

import org.apache.http.ProtocolException;

/**
 * Handles one poll of phone registration status. It either logs in, reschedules itself, takes the
 * returned session, or stops polling.
 */
final class CheckRegisterCallback implements ResponseCallback {
    final UserLoginDialog loginView;

    CheckRegisterCallback(UserLoginDialog loginView) {
        this.loginView = loginView;
    }

    @Override
    public final void response(boolean success, MessageReader messageReader, String errorMsg) {
        // msg is captured before branching, so an unrecognised result code still reports the
        // server's text. After a decode failure it stays empty.
        String msg = "";
        if (success) {
            PacketDecoder packetDecoder = new PacketDecoder();
            UserResponseDecoder userResponseDecoder = new UserResponseDecoder();
            packetDecoder.registerDecoder(ApiConfig.USER_RESPONSE, userResponseDecoder);
            ExtendedInfoDecoder extendedInfoDecoder = new ExtendedInfoDecoder();
            packetDecoder.registerDecoder(ApiConfig.EXTENDED_INFO, extendedInfoDecoder);
            try {
                DecodedPacket decodedPacket = packetDecoder.decode(messageReader.reader.data);
                if (decodedPacket != null) {
                    UserResponse checkPhoneRegResp = (UserResponse) decodedPacket.getValue(ApiConfig.USER_RESPONSE);
                    if (checkPhoneRegResp != null) {
                        UserLog.log("checkPhoneRegResult: #result=" + checkPhoneRegResp.result + " #phone=" + checkPhoneRegResp.phone + " #username=" + checkPhoneRegResp.userName + " #msg=" + checkPhoneRegResp.message);
                        PluginLog.logMessage("checkPhoneRegResult: #result=" + checkPhoneRegResp.result + " #phone=" + checkPhoneRegResp.phone + " #username=" + checkPhoneRegResp.userName + " #msg=" + checkPhoneRegResp.message);
                        msg = checkPhoneRegResp.message;
                        if (checkPhoneRegResp.result == 1) {
                            // Stop polling before logging in, so no queued check fires afterwards.
                            // pendingLogin is set before userLogin starts.
                            this.loginView.phoneCheckCancelled = true;
                            SingleLooperThread.getInstance().quit();
                            UserLoginDialog.pendingLogin = true;
                            UserInfo.setUserName(checkPhoneRegResp.userName);
                            UserInfo.setPassword(checkPhoneRegResp.password);
                            this.loginView.userLogin(checkPhoneRegResp.userName, checkPhoneRegResp.password);
                            return;
                        } else if (checkPhoneRegResp.result == 0) {
                            // Registration still pending: poll again after a delay
                            UserLoginDialog.phoneCheckCount = UserLoginDialog.phoneCheckCount + 1;
                            UserLog.log("checkPhoneRegResult: looperIndex=" + UserLoginDialog.phoneCheckCount);
                            // Each pending answer schedules exactly one more check 2000 ms later
                            // on the same single looper thread.
                            SingleLooperThread.getInstance().postDelayed(new RegisterCheckRunnable(this), 2000);
                            return;
                        } else if (checkPhoneRegResp.result == 3) {
                            ExtendedInfoResponse extendedInfoResponse = (ExtendedInfoResponse) decodedPacket.getValue(ApiConfig.EXTENDED_INFO);
                            // The session is taken only when the extended chunk is present and its
                            // own result is 0. Otherwise it falls through to the failure path
                            // below.
                            if (extendedInfoResponse != null && extendedInfoResponse.result == 0) {
                                UserInfo.setSessionId(extendedInfoResponse.sessionId);
                                UserInfo.setUserId(extendedInfoResponse.userId);
                                UserInfo.setNickName(extendedInfoResponse.nickName);
                                UserInfo.setRegState(extendedInfoResponse.regState);
                                UserInfo.setSex(extendedInfoResponse.sex);
                                UserInfo.setAge(extendedInfoResponse.age);
                                UserInfo.setUserName(extendedInfoResponse.userName);
                                this.loginView.sendHandlerMessage(1, "");
                                return;
                            }
                        }
                    }
                }
            } catch (ProtocolException e) {
                UserLog.logThrowable(e);
                e.printStackTrace();
            }
        }
        // Reached on any outcome that did not return above: failed request, null packet or chunk,
        // other result codes, or ProtocolException. Polling is always stopped and the counter
        // reset. Only "networkerror" selects message 3; everything else sends 5 with msg.
        if (errorMsg == null || !errorMsg.equals("networkerror")) {
            UserLoginDialog.phoneCheckCount = 0;
            SingleLooperThread.getInstance().quit();
            this.loginView.phoneCheckCancelled = true;
            this.loginView.sendHandlerMessage(5, msg);
        } else {
            UserLoginDialog.phoneCheckCount = 0;
            SingleLooperThread.getInstance().quit();
            this.loginView.phoneCheckCancelled = true;
            this.loginView.sendHandlerMessage(3, "");
        }
    }
}
