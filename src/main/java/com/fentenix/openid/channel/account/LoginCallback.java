package com.fentenix.openid.channel.account;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fentenix.openid.channel.MainSdk;
import com.fentenix.openid.channel.net.ResponseCallback;
import com.fentenix.openid.channel.request.LoginRequest;
import com.fentenix.openid.channel.response.LoginResponse;
import com.fentenix.openid.channel.util.AccountStorage;
import com.fentenix.openid.channel.util.SdkLog;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginCallback implements ResponseCallback {
    final ChannelRequestManager  owner;
    final Context context;
    final LoginRequest loginRequest;
    final Handler handler;

    LoginCallback(ChannelRequestManager owner, final Context context, final LoginRequest loginRequest, final Handler handler){
        this.owner = owner;
        this.context = context;
        this.loginRequest = loginRequest;
        this.handler = handler;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {

        SdkLog.debug("---this is dismiss prograss---" + ChannelRequestManager.progressDialog);
        if (ChannelRequestManager.progressDialog != null && ChannelRequestManager.progressDialog.isShowing()) {
            ChannelRequestManager.progressDialog.dismiss();
            ChannelRequestManager.progressDialog = null;
        }

        LoginResponse response = LoginResponse.parse(LoginResponse.class, jsonObject);
        Message msg = Message.obtain();
        if (response.getHeader().code == 0) {
            msg.arg1 = 16;
            AccountStorage accountStorage = new AccountStorage(
                    context.getApplicationContext());
            UserAccount userAccount = new UserAccount();
            userAccount.copyFromChannel(response,
                    loginRequest.getLoginName());
            if (loginRequest.getLoginType() == 1) {
                userAccount.setEncryptedPassword(loginRequest.getIdentity());//明文变成了密文
            }
            MainSdk.getInstance().setUserInfo(userAccount);
            try {
                accountStorage.putString(MainSdk.lastUserKey,
                        userAccount.toJson().toString());
            } catch (JSONException e) {
            }
        } else {
            msg.arg1 = 17;
            Toast.makeText(context, response.getHeader().message,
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
        LoginResponse response = LoginResponse.parse(LoginResponse.class, jsonObject);
        Message msg = Message.obtain();
        msg.arg1 = 17;
        msg.obj = response;
        handler.sendMessage(msg);
        Toast.makeText(context, response.getHeader().message,
                Toast.LENGTH_SHORT).show();
    }
}
