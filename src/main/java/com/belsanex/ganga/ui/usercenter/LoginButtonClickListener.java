/*
 * Handles the login button via onNoDoubleClick: it validates the inputs where needed, then calls
 * UserLoginDialog.login.
 */
package com.belsanex.ganga.ui.usercenter;

import android.view.View;
import android.widget.Toast;

import com.belsanex.ganga.usercenter.info.UserInfo;

final class LoginButtonClickListener extends DebouncedClickListener {

	LoginButtonClickListener(UserLoginDialog dialog) {
		this.dialog = dialog;
	}

	@Override
    public final void onNoDoubleClick(View view) {
    	PluginLog.logMessage("UserLoginDialog onNoDoubleClick: btn_login_immediately");
    	String accountInputValidError = null;
       // Only login type 0 is checked locally; other types keep a null error and go straight to
       // login.
       if(UserInfo.getLoginType() == 0)
    	   accountInputValidError = UserLoginDialog.validateInput(UserLoginDialog.accountInput.getText().toString(), UserLoginDialog.passwordInput.getText().toString());
    	// A non-null text means a rule failed, so it is toasted and no request is sent.
    	if(accountInputValidError != null) {
    		Toast.makeText(UserLoginDialog.context, accountInputValidError, Toast.LENGTH_LONG).show();
    	} else {
    		UserLoginDialog.login(dialog);
    	}
    }

    private UserLoginDialog dialog;
}
