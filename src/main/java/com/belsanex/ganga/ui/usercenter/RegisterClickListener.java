/*
 * Validates the typed account and password with the dialog's checkRegisterInput, where a non-null
 * return is the error text to show. For login types 3 to 6, valid input closes the dialog and
 * hands the credentials to thirdPartyRegister on a new UserLoginDialog built on the app context,
 * whose show is not called here. Every other login type goes through
 * UsernameRegisterDialog.submitRegister.
 */
package com.belsanex.ganga.ui.usercenter;

import android.view.View;

import com.belsanex.ganga.usercenter.info.UserInfo;

final class RegisterClickListener extends DebouncedClickListener {

    private UsernameRegisterDialog dialog; ///< to access dialog
    
    RegisterClickListener(UsernameRegisterDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onNoDoubleClick(View v) {
        UserLog.log("UsernameRegisterDialog onNoDoubleClick: btn_reigster_immediately");
        //验证用户输入的合法性。
        String account = dialog.accountInput.getText().toString();
        String password = dialog.passwordInput.getText().toString();
        String errorMessage = dialog.checkRegisterInput(account, password);
        
        // A null message means the input passed. Any other value is shown in invalidUsernameView,
        // and nothing is sent.
        if (errorMessage != null)
        {
            dialog.invalidUsernameView.setVisibility(View.VISIBLE);
            dialog.invalidUsernameView.setText(errorMessage);
        }
        else
        {
            // 登录类型3、4、5、6的注册单独处理
            if(UserInfo.getLoginType() != 3 && UserInfo.getLoginType() != 4
                    && UserInfo.getLoginType() != 5 && UserInfo.getLoginType() != 6)
            {
                //注册。
                UsernameRegisterDialog.submitRegister(dialog);
            }
            else
            {
                dialog.dismiss();
                // 关闭注册框，调用currentDialog的注册接口
                UserLoginDialog currentDialog = new UserLoginDialog(UserLoginDialog.getAppContext(), "login");
                currentDialog.thirdPartyRegister(account, password);
            }
        }
    }
}
