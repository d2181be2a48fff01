package com.belsanex.ganga.ui.usercenter;

final class ThirdLoginRetryRunnable implements Runnable {
    private final String message;
    private ThirdPartyLoginListener listener;

    ThirdLoginRetryRunnable(ThirdPartyLoginListener listener, String message) {
        this.listener = listener;
        this.message = message;
    }

    @Override
    public final void run() {
        this.listener.loginView.requestThirdLogin(this.message);
    }
}
