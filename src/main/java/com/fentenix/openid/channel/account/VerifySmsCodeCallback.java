/*
 * Callback for ChannelRequestManager.verifySmsCode. It closes the shared loading dialog, parses
 * the reply as a UserIdResponse and sends it to the caller's Handler. Header code 0 gives arg1 34
 * and puts the returned user id in arg2. Any other code, and every onFailure call, gives arg1 35
 * and a short toast of the header message.
 */
package com.fentenix.openid.channel.account;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fentenix.openid.channel.net.ResponseCallback;
import com.fentenix.openid.channel.response.UserIdResponse;
import com.fentenix.openid.channel.util.SdkLog;

import org.json.JSONObject;

final class VerifySmsCodeCallback implements ResponseCallback {
    final ChannelRequestManager  owner;
    final Activity activity;
    final Handler handler;
    /**
     * Built once per verification request; the owner reference is stored but not used here.
     */
    VerifySmsCodeCallback(ChannelRequestManager owner,final Activity activity, final Handler handler){
        this.owner = owner;
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {


        SdkLog.debug("---this is dismiss prograss---" + ChannelRequestManager.progressDialog);
        // The dialog is shared with every other account request, so it is closed here and then
        // cleared to null.
        if (ChannelRequestManager.progressDialog != null && ChannelRequestManager.progressDialog.isShowing()) {
            ChannelRequestManager.progressDialog.dismiss();
            ChannelRequestManager.progressDialog = null;
        }
        UserIdResponse response = UserIdResponse.parse(UserIdResponse.class, jsonObject);
        Message msg = Message.obtain();
        if (response.getHeader().code == 0) {
            msg.arg1 = 34;
            // The user id is copied into arg2 only on success. On error paths arg2 keeps the 0 it
            // had from Message.obtain.
            msg.arg2 = response.getUserId();
        } else {
            msg.arg1 = 35;
            Toast.makeText(activity, response.getHeader().message,
                    Toast.LENGTH_SHORT).show();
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
        UserIdResponse response = UserIdResponse.parse(UserIdResponse.class, jsonObject);
        Message msg = Message.obtain();
        // onFailure sends 35 and leaves arg2 at 0 without checking the parsed header.
        msg.arg1 = 35;
        msg.obj = response;
        handler.sendMessage(msg);
        Toast.makeText(activity, response.getHeader().message,
                Toast.LENGTH_SHORT).show();
    }
}
