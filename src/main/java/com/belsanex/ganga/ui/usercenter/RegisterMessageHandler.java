/*
 * Turns result codes posted by RegisterResponseListener into UI actions on the registration
 * dialog. Code 1 runs onRegisterSuccess, and code 2 closes the dialog, shows a login error and
 * notifies the SDK listener with code 6. Codes 4 and 5 only show toasts and leave the form open.
 */
package com.belsanex.ganga.ui.usercenter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.belsanex.ganga.usercenter.SFUserCenter;

final class RegisterMessageHandler extends Handler {
	private EmailRegisterDialog dialog;

	RegisterMessageHandler(final EmailRegisterDialog _dialog) {
		dialog = _dialog;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			dialog.dismiss();
			Toast.makeText(
					dialog.context,
					UserCenterManager.getString(dialog.context,
							"sf_login_error"), Toast.LENGTH_LONG).show();
			SFUserCenter.instance().getListener()
					.onCallBack(6, "");
			break;
		case 1:
			dialog.onRegisterSuccess();
			break;
		case 4:
			Toast.makeText(
					dialog.context,
					UserCenterManager.getString(dialog.context,
							"sf_register_error"), Toast.LENGTH_LONG).show();
			break;
		case 5:
			Toast.makeText(
					dialog.context,
					UserCenterManager.getString(dialog.context,
							"sf_network_error"), Toast.LENGTH_LONG).show();
		default:
			break;
		}
	}
}
