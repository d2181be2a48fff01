/*
 * Receives the result of a third-party password recovery: code 6 empties and focuses the shared
 * password field, and any other code posts 7 to the dialog's handler, which shows the
 * reset-password error toast.
 */
package com.belsanex.ganga.ui.usercenter;

import com.belsanex.cn.third.user.ThirdUserListener;

final class ForgotPasswordListener implements ThirdUserListener {
     ForgotPasswordListener(ForgotPasswordSpan customClickableSpan) {
        this.span = customClickableSpan;
    }

    public final void onCallBack(int code, String message) {
    	if(code == 6) {
    		UserLoginDialog.passwordInput.setText("");
        	UserLoginDialog.passwordInput.requestFocus();
    	} else {
    		UserLoginDialog.postMessage(span.dialog, 7, "");
    	}
    }

    private ForgotPasswordSpan span;
}
