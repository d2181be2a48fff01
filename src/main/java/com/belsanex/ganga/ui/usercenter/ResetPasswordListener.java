/*
 * Checks the reset form on a debounced tap. When the form passes, it sends the reset request for
 * the dialog's account, and ResetResponseListener handles the reply.
 */
package com.belsanex.ganga.ui.usercenter;

import android.view.View;

final class ResetPasswordListener extends DebouncedClickListener{
	private FindPasswordDialog dialog;

	ResetPasswordListener(final FindPasswordDialog _dialog) {
		dialog = _dialog;
	}

	@Override
	public final void onNoDoubleClick(final View v) {
		 PluginLog
	        .logMessage("EmailVerifyDialog onNoDoubleClick: btn_reset_password");
	      // Both fields must be non-empty before the password rule is checked; otherwise the
	      // generic forget-password hint is shown.
	      if ((!dialog.codeInput.getText().toString().isEmpty())
	          && (!dialog.newPasswordInput.getText().toString().isEmpty())) {
	    	  // Failures are reported in the shared hint view, which either field's watcher hides
	    	  // again on the next edit.
	    	  if(!ProgressHelper.isValidPassword(dialog.newPasswordInput.getText().toString())){
	    		  dialog.invalidNewPasswordView
	              .setText(UserCenterManager.getString(dialog.context,
	                  "sf_invalid_passwd"));
		          dialog.invalidNewPasswordView.setVisibility(View.VISIBLE);
	    	  } else {
	    		  String code = dialog.codeInput.getText().toString();
	    	      String newPassword = dialog.newPasswordInput.getText().toString();
	    	      UserRequest r = new UserRequest(ApiConfig.RESET_PASSWORD, dialog.account, code, newPassword);

	    	      // The reply is matched by the RESET_PASSWORD_RESULT key, which
	    	      // ResetResponseListener decodes.
	    	      new RequestManager().send(dialog.context,
	    	          5, r, ApiConfig.RESET_PASSWORD, ApiConfig.RESET_PASSWORD_RESULT,
	    	          new ResetResponseListener(dialog) );
	    	  
	    	  }	  
	      } else {
	        dialog.invalidNewPasswordView
	            .setText(UserCenterManager.getString(dialog.context,
	                "sf_forget_passwd_error"));
	        dialog.invalidNewPasswordView.setVisibility(View.VISIBLE);
	      }
	}
}
