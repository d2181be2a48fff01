/*
 * Handles a tap on the forgot-password link. Login types 1, 2, 4 and 6 send the request to
 * ThirdUserCenter with a ForgotPasswordListener; every other type closes the login dialog and
 * opens an AccountVerifyDialog prefilled with the typed account.
 */
package com.belsanex.ganga.ui.usercenter;

import android.text.style.ClickableSpan;
import android.view.View;

import com.belsanex.cn.third.user.ThirdUserCenter;
import com.belsanex.ganga.usercenter.info.UserInfo;

final class ForgotPasswordSpan extends ClickableSpan {

    ForgotPasswordSpan(UserLoginDialog dialog) {
       this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
	if((UserInfo.getLoginType() == 1 || UserInfo.getLoginType() == 2 || UserInfo.getLoginType() == 4) || UserInfo.getLoginType() == 6) {
  		ThirdUserCenter.findPassword(UserLoginDialog.context, UserInfo.getLoginType(), new ForgotPasswordListener(this));
            return;
	} else {
        dialog.dismiss();
        new AccountVerifyDialog(dialog.getContext(), UserLoginDialog.accountInput.getText().toString()).show();
        return;
	}
    }

    UserLoginDialog dialog;

}
