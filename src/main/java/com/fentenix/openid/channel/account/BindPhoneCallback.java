/*
 * Handles the server's answer to a bind-phone request sent by ChannelRequestManager.bindPhone. It
 * closes the shared loading dialog, parses the JSON into a BindPhoneResponse and posts it to the
 * caller's Handler in msg.obj. A header code of 0 sets arg1 to 20. Any other header code, and
 * every onFailure call, sets arg1 to 21 and shows the header message in a short toast.
 */
package com.fentenix.openid.channel.account;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fentenix.openid.channel.net.ResponseCallback;
import com.fentenix.openid.channel.response.BindPhoneResponse;
import com.fentenix.openid.channel.util.SdkLog;

import org.json.JSONObject;

final class BindPhoneCallback implements ResponseCallback {

    /**
     * Only handler and activity are used below; owner is stored but not read in this class.
     */
    final ChannelRequestManager  owner;
    final Activity activity;
    final Handler handler;

    BindPhoneCallback(ChannelRequestManager owner,final Activity activity,final Handler handler){
        this.owner = owner;
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        SdkLog.debug("---this is dismiss prograss---" + ChannelRequestManager.progressDialog);
        // progressDialog is one static field shared by every request, so whichever callback
        // arrives first closes it. Setting it to null afterwards lets showProgress and the other
        // callbacks see that no dialog is open.
        if (ChannelRequestManager.progressDialog != null && ChannelRequestManager.progressDialog.isShowing()) {
            ChannelRequestManager.progressDialog.dismiss();
            ChannelRequestManager.progressDialog = null;
        }
        BindPhoneResponse response = BindPhoneResponse.parse(BindPhoneResponse.class, jsonObject);
        Message msg = Message.obtain();
        // Success depends only on the parsed header code, not on whether onSuccess or onFailure
        // was called. The handler gets a BindPhoneResponse in msg.obj in both branches.
        if (response.getHeader().code == 0) {
            msg.arg1 = 20;
        } else {
            msg.arg1 = 21;
            Toast.makeText(activity, response.getHeader().message,
                    Toast.LENGTH_SHORT).show();

        }
        msg.obj = response;
        // sendMessage only queues the message; the handler runs it later on its own looper thread.
        handler.sendMessage(msg);
    }

    @Override
    public void onFailure(JSONObject jsonObject) {
        SdkLog.debug("---this is dismiss prograss---" + ChannelRequestManager.progressDialog);
        if (ChannelRequestManager.progressDialog != null && ChannelRequestManager.progressDialog.isShowing()) {
            ChannelRequestManager.progressDialog.dismiss();
            ChannelRequestManager.progressDialog = null;
        }
        BindPhoneResponse response = BindPhoneResponse.parse(BindPhoneResponse.class, jsonObject);

        Message msg = Message.obtain();
        msg.arg1 = 21;
        msg.obj = response;
        handler.sendMessage(msg);
        // In onFailure the toast comes after the message is queued, the reverse of the order in
        // onSuccess.
        Toast.makeText(activity, response.getHeader().message,
                Toast.LENGTH_SHORT).show();
    }
}
