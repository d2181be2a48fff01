/*
 * Handles change-account on the AutoLoginDialog. It sets changingAccount so AutoLoginHandler
 * ignores the pending auto-login result, then asks SFUserCenter to log out. The dialog's context
 * is cast to Activity, so that context must be an Activity.
 */
package com.belsanex.ganga.ui.usercenter;

import android.app.Activity;
import android.view.View;

import com.belsanex.ganga.usercenter.SFUserCenter;

final class ChangeAccountClickListener extends DebouncedClickListener {
    private AutoLoginDialog dialog;//用来访问dialog的可见属性。
    
    ChangeAccountClickListener(AutoLoginDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onNoDoubleClick(View v) {
        //调用登出接口
        PluginLog.logMessage("AutoLoginDialog onNoDoubleClick: change_accout");
        dialog.changingAccount = true;
        SFUserCenter.instance().logout((Activity) dialog.context, "Logout");
    }
}
