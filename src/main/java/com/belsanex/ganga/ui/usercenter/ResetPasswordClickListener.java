/*
 * Checks the new password in ResetPasswordDialog before sending it. An empty field and a format
 * rejected by ProgressHelper.isValidPassword each show their own message in invalidHint, and only
 * input passing both reaches ResetPasswordDialog.requestResetPassword. The empty test comes first,
 * so an empty string always gets the empty-password message.
 */
package com.belsanex.ganga.ui.usercenter;

import android.view.View;

final class ResetPasswordClickListener extends DebouncedClickListener {
    private ResetPasswordDialog dialog;///< to access dialog
    
    ResetPasswordClickListener(ResetPasswordDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onNoDoubleClick(View v) {
        PluginLog.logMessage("PhoneResetPasswordDialog onNoDoubleClick: btn_reset_pwd");
        
        if (dialog.passwordInput.getText().toString().isEmpty())
        {
            // 密码不能为空
            dialog.invalidHint.setText(UserCenterManager.getString(dialog.getContext(), "sf_forget_passwd_error"));
            dialog.invalidHint.setVisibility(View.VISIBLE);
        }
        else if (!ProgressHelper.isValidPassword(dialog.passwordInput.getText().toString()))
        {
            // 密码格式不正确
            dialog.invalidHint.setText(UserCenterManager.getString(dialog.getContext(), "sf_invalid_passwd"));
            dialog.invalidHint.setVisibility(View.VISIBLE);
        }
        else
        {
            //重设密码
            ResetPasswordDialog.requestResetPassword(dialog,dialog.passwordInput.getText().toString());
        }
    }
}
