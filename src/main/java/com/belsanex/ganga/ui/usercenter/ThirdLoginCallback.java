package com.belsanex.ganga.ui.usercenter;

import com.belsanex.ganga.usercenter.info.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

final class ThirdLoginCallback implements ResponseCallback {
    private final String userName;
    private UserLoginDialog loginView;

    ThirdLoginCallback(UserLoginDialog loginView, String userName) {
        this.loginView = loginView;
        this.userName = userName;
    }

    @Override
    public final void response(boolean success, MessageReader messageReader, String errorMsg) {
        UserLog.log("requestThirdLogin: #result=" + success);
        if (success) {
            // The body is a JSON string read with readString(2).
            String responseStr = messageReader.readString(2);
            UserLog.log("requestThirdLogin: #responseStr=" + responseStr);
            // A missing "result" key leaves this empty, which is handled as a failure.
            String result = "";
            try {
                JSONObject jsonObject = new JSONObject(responseStr);
                if (jsonObject.has("result")) {
                    result = jsonObject.getString("result");
                }
                if (result.equals("0")) {
                    // getString throws JSONException if userid or sessionid is absent, which falls
                    // through to the failure path.
                    String userId = jsonObject.getString("userid");
                    String sessionId = jsonObject.getString("sessionid");
                    UserInfo.setUserId(Long.valueOf(userId));
                    UserInfo.setSessionId(sessionId);
                    UserInfo.setNickName("");
                    // ORs in bit 2 so the other registration bits are kept. The nick name, sex and
                    // age are reset because this reply does not carry them.
                    UserInfo.setRegState(UserInfo.getRegState() | 2);
                    UserInfo.setSex(0);
                    UserInfo.setAge(0);
                    // The name comes from the constructor, not from the server reply.
                    UserInfo.setUserName(this.userName);
                    this.loginView.dismiss();
                    this.loginView.sendHandlerMessage(1, "");
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // "networkerror" sends 3; any other failure sends 2.
        if (errorMsg == null || !errorMsg.equals("networkerror")) {
            this.loginView.sendHandlerMessage(2, "");
        } else {
            this.loginView.sendHandlerMessage(3, "");
        }
    }
}
