package com.belsanex.ganga.ui.usercenter;

/**
 * Reads phoneNumber when it runs, not when it is scheduled.
 */
final class RegisterCheckRunnable implements Runnable {
    private CheckRegisterCallback checkCallback;

    RegisterCheckRunnable(CheckRegisterCallback checkCallback) {
        this.checkCallback = checkCallback;
    }

    @Override
    public final void run() {
        this.checkCallback.loginView.checkPhoneRegCode(this.checkCallback.loginView.phoneNumber);
    }
}
