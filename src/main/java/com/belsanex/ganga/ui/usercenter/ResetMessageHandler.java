/*
 * Applies result codes posted for FindPasswordDialog. Code 1 stops the countdown and opens the
 * login dialog, 2 shows a reset-failure toast, 3 shows a network-error toast, and unknown codes
 * are ignored. ResetResponseListener dismisses the dialog before posting, so only its context,
 * timer and account are used here.
 */
package com.belsanex.ganga.ui.usercenter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ResetMessageHandler extends Handler {
	private FindPasswordDialog dialog;

	ResetMessageHandler(final FindPasswordDialog _dialog) {
		dialog = _dialog;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			dialog.countdownTimer.cancel();
			dialog.showAccountDialog();
			break;
		case 2:
			Toast.makeText(
					dialog.getContext(),
					UserCenterManager.getString(dialog.getContext(),
							"sf_reset_psw_error"), Toast.LENGTH_LONG).show();
			break;
		case 3:
			Toast.makeText(
					dialog.context,
					UserCenterManager.getString(dialog.context,
							"sf_network_error"), Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}
}
