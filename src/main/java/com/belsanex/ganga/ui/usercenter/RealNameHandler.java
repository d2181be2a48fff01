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
		String str2,str4;
		switch (paramMessage.what) {
		case 0:
			str4 = "\u5b9e\u540d\u6ce8\u518c\u6210\u529f";
			Toast.makeText(this.dialog.context, str4, Toast.LENGTH_LONG).show();
			this.dialog.dismiss();
			break;
		case 1:
			str2 = String.valueOf(paramMessage.obj);
			if (!str2.isEmpty())
				Toast.makeText(this.dialog.context, str2, Toast.LENGTH_LONG).show();
			else
				Toast.makeText(
						this.dialog.context,
						UserCenterManager.getString(this.dialog.context,
								"sf_register_error"), Toast.LENGTH_LONG).show();			
			break;
		case 2:			
			str4=UserCenterManager.getString(this.dialog.context,
			"sf_network_error");
			Toast.makeText(this.dialog.context, str4, Toast.LENGTH_LONG).show();
			
			break;
		}
		return;
	}
}
