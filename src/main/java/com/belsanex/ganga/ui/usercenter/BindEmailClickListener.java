/*
 * Handles the bind button of BindEmailDialog. The typed address is checked locally first, and only
 * a valid one is sent through UserCenterManager.bindEmail, with a BindEmailResultListener holding
 * the dialog to receive the reply. An invalid address never reaches the network; the invalid-email
 * message is shown in the dialog's error text instead.
 */
package com.belsanex.ganga.ui.usercenter;

import android.app.Activity;
import android.view.View;

final class BindEmailClickListener extends DebouncedClickListener {
    
    private BindEmailDialog dialog;//用来访问对话框的可见属性。
    
    BindEmailClickListener(BindEmailDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onNoDoubleClick(View v) {
        PluginLog.logMessage("BindEmailDialog onNoDoubleClick: btn_bind");
        //验证输入的电邮地址是否正确。如果正确，请求服务器进行 电邮绑定。
        String emailInput = dialog.emailInput.getText().toString();
        boolean isValidEmail = ProgressHelper.isValidEmail(emailInput);
        if (isValidEmail) {
            UserCenterManager st = UserCenterManager.getInstance();
            Activity act = dialog.getOwnerActivity();
            BindEmailResultListener rl = new BindEmailResultListener(dialog);
            st.bindEmail(act, emailInput, rl);
        } else {
            dialog.errorText.setText(UserCenterManager.getString(dialog.getOwnerActivity(), "sf_invalid_email"));
            dialog.errorText.setVisibility(View.VISIBLE);
        }
    }
}
