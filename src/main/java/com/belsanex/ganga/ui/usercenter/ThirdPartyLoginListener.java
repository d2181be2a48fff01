package com.belsanex.ganga.ui.usercenter;

import android.app.Activity;

import com.belsanex.cn.third.user.ThirdUserListener;

final class ThirdPartyLoginListener implements ThirdUserListener {
    UserLoginDialog loginView;

    ThirdPartyLoginListener(UserLoginDialog loginView) {
        this.loginView = loginView;
    }

    @Override
    public final void onCallBack(int flag, String message) {
        // Only flag 3 goes on to the server login, posted to the UI thread.
        // UserLoginDialog.context must be an Activity or the cast throws. Any other flag reports 2
        // with the message.
        if (flag == 3) {
            ((Activity) UserLoginDialog.context).runOnUiThread(new ThirdLoginRetryRunnable(this, message));
        } else {
            this.loginView.sendHandlerMessage(2, message);
        }
    }
}
