package com.belsanex.ganga.ui.usercenter;

import android.app.Activity;

import com.belsanex.cn.third.user.ThirdUserListener;
import com.belsanex.ganga.usercenter.info.UserInfo;

final class ThirdUserLoginListener implements ThirdUserListener {
    private final String password;
    UserLoginDialog loginView;
    private final String userName;

    ThirdUserLoginListener(UserLoginDialog loginView, String userName, String password) {
        this.loginView = loginView;
        this.userName = userName;
        this.password = password;
    }

    @Override
    public final void onCallBack(int flag, String message) {
        if (flag == 1) {
            // Types 5 and 6 log in with the callback message, and types 3 and 4 with the stored
            // account pair. Both are posted to the UI thread through an Activity cast.
            if (UserInfo.getLoginType() == 5 || UserInfo.getLoginType() == 6) {
                ((Activity) UserLoginDialog.context).runOnUiThread(new LoginMessageRunnable(this, message));
            } else if (UserInfo.getLoginType() == 4 || UserInfo.getLoginType() == 3) {
                ((Activity) UserLoginDialog.context).runOnUiThread(new LoginPairRunnable(this, this.userName, this.password));
            } else {
                // Any other login type reports 8, clears both shared fields and returns focus to
                // the account input.
                this.loginView.sendHandlerMessage(8, "");
                UserLoginDialog.accountInput.setText("");
                UserLoginDialog.passwordInput.setText("");
                UserLoginDialog.accountInput.requestFocus();
            }
        } else {
            // Any flag other than 1 reports 6 and passes the callback message along.
            this.loginView.sendHandlerMessage(6, message);
        }
    }
}
