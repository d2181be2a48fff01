package com.belsanex.ganga.ui.usercenter;

/**
 * Posted with runOnUiThread so requestThirdLogin runs on the UI thread with the callback's
 * message.
 */
final class LoginMessageRunnable implements Runnable {
    private final String message;
    private ThirdUserLoginListener listener;

    LoginMessageRunnable(ThirdUserLoginListener listener, String message) {
        this.listener = listener;
        this.message = message;
    }

    @Override
    public final void run() {
        this.listener.loginView.requestThirdLogin(this.message);
    }
}
