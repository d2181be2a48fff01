/*
 * Runs one phone registration check on the handler's dialog, passing the phone number that dialog
 * holds at the time run is called.
 */
package com.belsanex.ganga.ui.usercenter;

final class DelayedLoginRunnable implements Runnable {

    DelayedLoginRunnable(LoginHandler handler) {
       this.handler = handler;
    }

    @Override
    public final void run() {
    	this.handler.dialog.checkPhoneRegCode(handler.dialog.phoneNumber);
    }

    private LoginHandler handler;
}
