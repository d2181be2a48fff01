/*
 * Turns the real-name result codes into toasts on the looper of the thread that built the dialog.
 * Code 0 means success and closes the dialog. Code 1 shows the supplied message, or a generic
 * register error when it is empty. Code 2 reports a network error, and other codes are ignored.
 */
package com.belsanex.ganga.ui.usercenter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class RealNameHandler extends Handler {
	RealNameHandler(RealNameRegisterDialog paramRealNameRegisterDialog) {
		this.dialog = paramRealNameRegisterDialog;
	}
	
	
	private RealNameRegisterDialog dialog;

	public final void handleMessage(Message paramMessage) {
		String message;
		switch (paramMessage.what) {
		case 0:
			Toast.makeText(this.dialog.context, "\u5b9e\u540d\u6ce8\u518c\u6210\u529f", Toast.LENGTH_LONG).show();
			this.dialog.dismiss();
			break;
		case 1:
			message = String.valueOf(paramMessage.obj);
			if (!message.isEmpty())
				Toast.makeText(this.dialog.context, message, Toast.LENGTH_LONG).show();
			else
				Toast.makeText(
						this.dialog.context,
						UserCenterManager.getString(this.dialog.context,
								"sf_register_error"), Toast.LENGTH_LONG).show();			
			break;
		case 2:			
			Toast.makeText(this.dialog.context, UserCenterManager.getString(this.dialog.context,
			"sf_network_error"), Toast.LENGTH_LONG).show();
			
			break;
		}
		return;
	}
}
