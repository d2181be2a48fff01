/*
 * Enables the register button only when the username has at least 4 characters and the password at
 * least 6, counted after trimming and removing spaces; for example, "ab c d" counts as 4.
 */
package com.fentenix.openid.channel.ui;

import com.fentenix.openid.channel.util.InputWatcher;

final class RegisterInputListener implements InputWatcher.Listener{
	
	final RegisterActivity activity;
	
	RegisterInputListener(RegisterActivity e) {
		activity = e;
	}

	@Override
	public final void onInputChanged() {
		String accountStr = activity.accountEdit.getText().toString().trim();
		accountStr = accountStr.replace(" ", "");
		int accountLength = accountStr.length();
		
		String passwordStr = activity.passwordEdit.getText().toString().trim();
		passwordStr = passwordStr.replace(" ", "");
		int passwordLength = passwordStr.length();
		
        if (accountLength >= 4 && passwordLength >= 6) { 
        	activity.loginButton.setEnabled(true); 
        } else { 
        	activity.loginButton.setEnabled(false); 
        }
		
	}

}
