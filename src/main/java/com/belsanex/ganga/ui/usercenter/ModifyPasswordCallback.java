package com.belsanex.ganga.ui.usercenter;

import com.belsanex.ganga.usercenter.info.UserInfo;

final class ModifyPasswordCallback implements ResponseCallback {
    private final String password;
    private FindPasswordDialog host;

    ModifyPasswordCallback(FindPasswordDialog host, String password) {
        this.host = host;
        this.password = password;
    }

    @Override
    public final void response(boolean success, MessageReader msg, String errorMsg) {
        // The body holds a single result byte. Only 0 counts as success.
        if (success) {
            int result = msg.reader.readByte();
            UserLog.log("modifyPassword: #result=" + result);
            if (result == 0) {
                // The local password is replaced only after the server confirms. On any failure
                // UserInfo keeps the old one.
                UserInfo.setPassword(password);
                this.host.handleResult(1);
                return;
            }
        }
        // Failures map to handleResult 3 for "networkerror", otherwise 2.
        if (errorMsg == null || !errorMsg.equals("networkerror")) {
            this.host.handleResult(2);
        } else {
            this.host.handleResult(3);
        }
    }
}
