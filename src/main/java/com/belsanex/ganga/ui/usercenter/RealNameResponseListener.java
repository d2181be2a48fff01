/*
 * Receives the real-name reply and forwards an outcome code to the dialog's handler. It sends 0
 * when the server status is 0, and 2 when the error tag is "networkerror". Otherwise it sends 1
 * with the server's message or the built-in failure text.
 */
package com.belsanex.ganga.ui.usercenter;

import android.os.Message;

final class RealNameResponseListener implements ResponseCallback {
	RealNameResponseListener(RealNameRegisterDialog paramRealNameRegisterDialog) {
		this.dialog = paramRealNameRegisterDialog;
	}

	public final void response(boolean paramBoolean,
			MessageReader paramMessageReader, String paramString) {
		UserLog.log("RealNameRegisterDialog result=" + paramBoolean);
		String msg = "\u5b9e\u540d\u6ce8\u518c\u5931\u8d25";
		if (paramBoolean) {

			// The status int is read before the message string, matching the reply layout. Any
			// non-zero status falls through to the failure branches, carrying the server's
			// message.
			int result = paramMessageReader.reader.readInt();
			msg = paramMessageReader.readString(2);
			UserLog.log("RealNameRegisterDialog #regResult=" + result + " #msg="
					+ msg);
			if (result == 0) {
				Message msgReg = new Message();
				msgReg.what = 0;
				msgReg.obj = "";
				this.dialog.handler.sendMessage(msgReg);
				return ;
			}
			
		}
		
		
		if (paramString != null && paramString.equals("networkerror")) {
			Message msgReg = new Message();
			msgReg.what = 2;
			msgReg.obj = "";
			this.dialog.handler.sendMessage(msgReg);
		} else {
			Message msgReg = new Message();
			msgReg.what = 1;
			msgReg.obj = msg;
			this.dialog.handler.sendMessage(msgReg);
		}

	}

	private RealNameRegisterDialog dialog;
}
