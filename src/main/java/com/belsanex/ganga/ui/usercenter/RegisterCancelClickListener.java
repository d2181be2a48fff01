/*
 * Cancels registration by closing UsernameRegisterDialog and opening a new UserLoginDialog built
 * from the same context and the dialog's initialAccount, so the login screen starts from that
 * account value.
 */
package com.belsanex.ganga.ui.usercenter;

import android.view.View;

final class RegisterCancelClickListener extends DebouncedClickListener {

    private UsernameRegisterDialog dialog; ///< to access dialog
    
    RegisterCancelClickListener(UsernameRegisterDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onNoDoubleClick(View v) {
        //退回到登录对话框
        this.dialog.dismiss();
            
        UserLoginDialog d = new UserLoginDialog(this.dialog.getContext() , this.dialog.initialAccount);
        d.show(); 
    }
}
