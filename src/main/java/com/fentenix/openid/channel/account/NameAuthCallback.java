/*
 * Handles the answer to a real-name authentication request sent by
 * ChannelRequestManager.submitNameAuth. It closes the shared dialog and reports the result to the
 * caller's Handler without showing any toast. Header code 0 sets arg1 to 16 and marks the user
 * account currently held by MainSdk as authenticated. Any other code, or any onFailure call, sets
 * arg1 to 17.
 */
package com.fentenix.openid.channel.account;

import android.os.Handler;
import android.os.Message;

import com.fentenix.openid.channel.MainSdk;
import com.fentenix.openid.channel.net.ResponseCallback;
import com.fentenix.openid.channel.response.AuthStateResponse;
import com.fentenix.openid.channel.response.LoginResponse;
import com.fentenix.openid.channel.util.SdkLog;

import org.json.JSONObject;

final class NameAuthCallback implements ResponseCallback {
    final ChannelRequestManager  owner;
    final Handler handler;
    NameAuthCallback(ChannelRequestManager owner,final Handler handler){
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        SdkLog.debug("---this is dismiss prograss---" + ChannelRequestManager.progressDialog);
        if (ChannelRequestManager.progressDialog != null && ChannelRequestManager.progressDialog.isShowing()) {
            ChannelRequestManager.progressDialog.dismiss();
            ChannelRequestManager.progressDialog = null;
        }
        AuthStateResponse response = AuthStateResponse.parse(AuthStateResponse.class, jsonObject);
        Message msg = Message.obtain();
        if (response.getHeader().code == 0) {
            msg.arg1 = 16;
            // The result of getUserInfo is used without a null check, so MainSdk must already hold
            // a user, for example from login or registration, when a success reply arrives.
            UserAccount userAccount = MainSdk.getInstance().getUserInfo();
            // This sets authState to 1 on the object MainSdk returned, so later getAuthState calls
            // on that object read 1 without another server call.
            userAccount.markAuthenticated();

        } else {
            msg.arg1 = 17;
        }
        msg.obj = response;
        handler.sendMessage(msg);
    }

    @Override
    public void onFailure(JSONObject jsonObject) {
        SdkLog.debug("---this is dismiss prograss---" + ChannelRequestManager.progressDialog);
        if (ChannelRequestManager.progressDialog != null && ChannelRequestManager.progressDialog.isShowing()) {
            ChannelRequestManager.progressDialog.dismiss();
            ChannelRequestManager.progressDialog = null;
        }
        // onFailure parses into a LoginResponse, not an AuthStateResponse. Handler code receiving
        // arg1 17 must not assume msg.obj is an AuthStateResponse.
        LoginResponse response = LoginResponse.parse(LoginResponse.class, jsonObject);
        Message msg = Message.obtain();
        msg.arg1 = 17;
        msg.obj = response;
        handler.sendMessage(msg);
    }
}
