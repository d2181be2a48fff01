/*
 * Turns the codes posted by the login dialog into UI reactions on the handler's thread: toasts,
 * login completion, reopening the login dialog, the next registration step, or a delayed phone
 * registration check. It keeps the dialog it was made for, so dismiss and show act on that
 * instance.
 */
package com.belsanex.ganga.ui.usercenter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.belsanex.ganga.usercenter.SFUserCenter;

final class LoginHandler extends Handler {

	LoginHandler(UserLoginDialog dialog) {
		this.dialog = dialog;
	}

	@Override
    public final void handleMessage(Message message) {
    	// Runs before the switch, so every code, unknown ones too, ends any progress indicator
    	// left from a request.
    	ProgressHelper.dismissProgress();

    	switch(message.what) {
	    	case 0x1:
	    		UserLoginDialog.onLoginSuccess();
	    		return;

	    	case 0x2:
	    		// Posted server text wins; an empty text falls back to the generic login error
	    		// resource.
	    		if(!String.valueOf(message.obj).isEmpty())
	    			Toast.makeText(UserLoginDialog.context, String.valueOf(message.obj), Toast.LENGTH_LONG).show();
	    		else
	    			Toast.makeText(UserLoginDialog.context, UserCenterManager.getString(UserLoginDialog.context, "sf_login_error"), Toast.LENGTH_LONG).show();
	    		dialog.dismiss();
	    		// The failed login closes the dialog and reports code 6 with an empty payload to
	    		// the host listener.
	    		SFUserCenter.instance().getListener().onCallBack(6, "");
	    		return;

	    	case 0x3:
	    		Toast.makeText(UserLoginDialog.context, UserCenterManager.getString(UserLoginDialog.context, "sf_network_error"), Toast.LENGTH_LONG).show();
	    		// A new login dialog opens only when this one is no longer showing.
	    		if(!dialog.isShowing())
	    			new UserLoginDialog(dialog.getContext(), "").show();
	    		return;

	    	case 0x4:
	    		Toast.makeText(UserLoginDialog.context, UserCenterManager.getString(UserLoginDialog.context, "sf_get_phone_code_error"), Toast.LENGTH_LONG).show();
	    		return;

	    	case 0x5:
	    		Toast.makeText(UserLoginDialog.context, UserCenterManager.getString(UserLoginDialog.context, "sf_phone_reg_error"), Toast.LENGTH_LONG).show();
	    		// A phone registration failure always opens a new login dialog, whether or not
	    		// this one is showing.
	    		new UserLoginDialog(dialog.getContext(), "").show();
	    		return;

	    	case 0x6:
	    		Toast.makeText(UserLoginDialog.context, UserCenterManager.getString(UserLoginDialog.context, "sf_register_error"), Toast.LENGTH_LONG).show();
	    		return;

	    	case 0x7:
	    		Toast.makeText(UserLoginDialog.context, UserCenterManager.getString(UserLoginDialog.context, "sf_reset_psw_error"), Toast.LENGTH_LONG).show();
	    		return;

	    	case 0x8:
	    		Toast.makeText(UserLoginDialog.context, UserCenterManager.getString(UserLoginDialog.context, "sf_register_success"), Toast.LENGTH_LONG).show();
	    		return;

	    	case 0x9:
	    		if(!String.valueOf(message.obj).isEmpty()) {
	    			Toast.makeText(UserLoginDialog.context, String.valueOf(message.obj), Toast.LENGTH_LONG).show();
	    			return;
	    		}
	    		Toast.makeText(UserLoginDialog.context, UserCenterManager.getString(UserLoginDialog.context, "sf_register_error"), Toast.LENGTH_LONG).show();
	    		return;

	    	case 0xA:
	    		// Code 0xA continues into startRegister, which branches on the login type.
	    		UserLoginDialog.startRegister(dialog);
	    		return;

	    	case 0xE:
	    		Toast.makeText(UserLoginDialog.context, UserCenterManager.getString(UserLoginDialog.context, "sf_sim_invalid"), Toast.LENGTH_LONG).show();
	    		return;

	    	case 0xF:
	    		Toast.makeText(UserLoginDialog.context, UserCenterManager.getString(UserLoginDialog.context, "sf_sim_send_fail"), Toast.LENGTH_LONG).show();
	    		return;

	    	case 0x10:
	    		ProgressHelper.showProgress(UserLoginDialog.context, "请稍等...");
				// Shows a wait message, then runs DelayedLoginRunnable on the single looper thread
				// 2000 ms later; that runnable calls checkPhoneRegCode with the dialog's phone
				// number.
				SingleLooperThread.getInstance().postDelayed(new DelayedLoginRunnable(this), 2000L);
	    		return;

	    	default:
	    		return;
    	}
    }

	UserLoginDialog dialog;
}
