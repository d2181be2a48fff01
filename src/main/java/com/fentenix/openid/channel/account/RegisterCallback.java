/*
 * Turns a registration reply into a stored UserAccount and a handler message. The arg1 value
 * depends on the header code and on the request's registration type. Type 1 gives 18 on success
 * and 19 on error; any other type gives 38 and 39. On success a new account is filled from the
 * response and installed as MainSdk's current user. For type 1, the password from the request
 * replaces the one copied from the response.
 */
package com.fentenix.openid.channel.account;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fentenix.openid.channel.MainSdk;
import com.fentenix.openid.channel.net.ResponseCallback;
import com.fentenix.openid.channel.request.RegisterRequest;
import com.fentenix.openid.channel.response.AccountResponse;
import com.fentenix.openid.channel.util.SdkLog;

import org.json.JSONObject;

final class RegisterCallback implements ResponseCallback {

    final ChannelRequestManager  owner;
    /**
     * The request is kept so that getRegType and getPassword can be read when the reply comes
     * back.
     */
    final RegisterRequest request;
    final Activity activity;
    final Handler handler;
    RegisterCallback(ChannelRequestManager owner, final RegisterRequest request, final Activity activity, final Handler handler){
        this.owner = owner;
        this.request = request;
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        SdkLog.debug("---this is dismiss prograss---" + ChannelRequestManager.progressDialog);
        if (ChannelRequestManager.progressDialog != null && ChannelRequestManager.progressDialog.isShowing()) {
            ChannelRequestManager.progressDialog.dismiss();
            ChannelRequestManager.progressDialog = null;
        }

        AccountResponse response = AccountResponse.parse(AccountResponse.class, jsonObject);
        Message msg = Message.obtain();

        if (response.getHeader().code == 0) {
            UserAccount userAccount = new UserAccount();
            // copyFromDetail also copies the response's password. For type 1 that value is
            // overwritten just below, while other types keep the password from the response.
            userAccount.copyFromDetail(response);
            if (request.getRegType() == 1) {
                msg.arg1 = 18;
                // The stored password is the request's value exactly as it was sent.
                userAccount.setEncryptedPassword(request
                        .getPassword());
            } else {
                msg.arg1 = 38;
            }
            // This callback replaces MainSdk's current user only on success; error replies never
            // call setUserInfo.
            MainSdk.getInstance().setUserInfo(userAccount);
        } else {
            // The error codes follow the same type split as success. For example, regType 2 with a
            // non-zero header code gives arg1 39.
            if (request.getRegType() == 1) {
                msg.arg1 = 19;
            } else {
                msg.arg1 = 39;
            }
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

        AccountResponse response = AccountResponse.parse(AccountResponse.class, jsonObject);
        Message msg = Message.obtain();
        // onFailure ignores the header code but still uses the request's type to pick 19 or 39.
        if (request.getRegType() == 1) {
            msg.arg1 = 19;
        } else {
            msg.arg1 = 39;
        }
        msg.obj = response;
        handler.sendMessage(msg);
        Toast.makeText(activity, response.getHeader().message,
                Toast.LENGTH_SHORT).show();

    }
}
