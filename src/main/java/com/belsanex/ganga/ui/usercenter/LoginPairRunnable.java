package com.belsanex.ganga.ui.usercenter;

/**
 * Carries the account and password captured by ThirdUserLoginListener to thirdPartyLogin on the UI
 * thread.
 */
final class LoginPairRunnable implements Runnable {
    private final String account;
    private final String password;
    private ThirdUserLoginListener listener;

    LoginPairRunnable(ThirdUserLoginListener listener, String account, String password) {
        this.listener = listener;
        this.account = account;
        this.password = password;
    }

    @Override
    public final void run() {
        this.listener.loginView.thirdPartyLogin(this.account, this.password);
    }
}
