/*
 * Receives the result of the stored-account login started by MainSdk.startLogin and decides where
 * the user goes next. When arg1 is 16, it builds a JSON result from MainSdk's current account and
 * then does one of three things: opens phone binding, opens real-name authentication, or reports
 * LOGIN_SUCCESS to the registered callback. Any other arg1 opens the manual login screen.
 */
package com.fentenix.openid.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.fentenix.openid.channel.account.UserAccount;
import com.fentenix.openid.channel.util.AccountStorage;
import com.fentenix.openid.channel.util.Analytics;
import com.fentenix.openid.channel.ui.BindPhoneActivity;
import com.fentenix.openid.channel.ui.LoginActivity;
import com.fentenix.openid.channel.ui.NameAuthActivity;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginHandler extends Handler {

    final MainSdk mainSdk;
    final UserAccount userInfo;
    final Context context;


    LoginHandler(MainSdk mainSdk, UserAccount userInfo, Context context) {
        this.mainSdk = mainSdk;
        this.userInfo = userInfo;
        this.context = context;
    }

    @Override
    public final void handleMessage(Message message) {

        // The callback is read when the message arrives, so it is whichever one checkCallback
        // stored most recently, not necessarily the one current when login started.
        LoginResultCallback result;
        if (mainSdk.callbackRef == null) {
            result = null;
        } else {
            result = (LoginResultCallback) mainSdk.callbackRef.get();
        }

        switch (message.arg1) {
            // 快捷登录成功
            case 16:
                // Analytics uses the account decoded from local storage, while the JSON below uses
                // MainSdk's current account, which this branch requires to be non-null.
                Analytics.setCurrentUser(new Analytics.LoginEvent(userInfo.getUsername(), userInfo.getUserId()));
                // 判断验证结果
                UserAccount account = MainSdk.getInstance().getUserInfo();
                JSONObject obj = new JSONObject();
                try {
                    // An old user ID other than -1 takes precedence: with old ID 5 and user ID 9
                    // the result carries userID 5, alongside loginName and loginToken.
                    if (account.getOldUserId() != -1) {
                        obj.put("userID", account.getOldUserId());
                    } else {
                        obj.put("userID", account.getUserId());
                    }

                    obj.put("loginName", account.getUsername());
                    obj.put("loginToken", account.getToken());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Phone binding is required only when the account has no mobile and this device
                // holds no entry keyed by its username; otherwise an auth state of 0 routes to
                // real-name authentication.
                AccountStorage accountStorage = new AccountStorage(context);
                //未绑定手机且本地未记录该账号时，进入绑定手机
                if (account.getMobile() == null && accountStorage.getString(account.getUsername(), null) == null) {
                    Intent intent = new Intent(context, BindPhoneActivity.class);
                    //如果当前context为Activity，那么应该从当前Activity出发，否则可能找不到Activity
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                } else if (account.getAuthState() == 0) {
                    //判断是否进入实名认证
                    Intent intent = new Intent(context, NameAuthActivity.class);
                    //如果当前context为Activity，那么应该从当前Activity出发，否则可能找不到Activity
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                } else {

                    // Only this branch notifies the caller; the two screens above get no result
                    // from here.
                    if (result != null) {
                        result.onLoginResult(IpayOpenidApi.LOGIN_SUCCESS, obj.toString());
                    }
                }

                break;
            default:
                // Every arg1 other than 16, including failures, falls back to the manual login
                // screen without notifying the callback.
                Intent intent = new Intent();
                intent.setClass(context, LoginActivity.class);
                //如果当前context为Activity，那么应该从当前Activity出发，否则可能找不到Activity
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                break;
        }
    }

}
