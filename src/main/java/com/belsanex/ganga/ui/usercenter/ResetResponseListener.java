/*
 * Decodes the server reply to a password reset. Result 0 closes the dialog, stores the new
 * password in UserInfo and posts code 1. Result 2 shows a wrong-code hint and keeps the form open.
 * Any other outcome closes the dialog and posts code 3 for "networkerror" or code 2 otherwise;
 * this includes a failed request, a null packet or a ProtocolException.
 */
package com.belsanex.ganga.ui.usercenter;

import android.os.Message;
import android.view.View;

import com.belsanex.ganga.usercenter.info.UserInfo;

import org.apache.http.ProtocolException;

final class ResetResponseListener implements ResponseCallback {
	private FindPasswordDialog dialog;

	ResetResponseListener(final FindPasswordDialog _dialog) {
		dialog = _dialog;
	}

	@Override
	public final void response(final boolean isOK, final MessageReader reader,
			final String str) {
		if (isOK) {
			PacketDecoder packetDecoder = new PacketDecoder();
			IntDecoder intDecoder = new IntDecoder();
			packetDecoder.registerDecoder(ApiConfig.RESET_PASSWORD_RESULT, intDecoder);
			try {
				DecodedPacket decodedPacket = packetDecoder
						.decode(reader.reader.data);
				if (decodedPacket != null) {
					IntResponse intResponse = (IntResponse) decodedPacket
							.getValue(ApiConfig.RESET_PASSWORD_RESULT);
					if (intResponse != null) {
						if (intResponse.value == 0) {
							dialog.dismiss();

							UserInfo.setPassword(dialog.newPasswordInput.getText().toString());
							Message message = new Message();
							message.what = 1;
							dialog.handler.sendMessage(message);

							return;
						}
						// The dialog is not dismissed here, so the user can correct the code and
						// retry.
						if (intResponse.value == 2) {
							dialog.invalidNewPasswordView
									.setText(UserCenterManager
											.getString(dialog.context,
													"sf_verify_code_error"));
							dialog.invalidNewPasswordView
									.setVisibility(View.VISIBLE);
							return;
						}
					}
				}
			} catch (ProtocolException e) {
				e.printStackTrace();
			}
		}
		if (str != null && str.equals("networkerror")) {
			dialog.dismiss();
			Message m = new Message();
			m.what = 3;
			dialog.handler.sendMessage(m);
		} else {
			dialog.dismiss();
			Message m = new Message();
			m.what = 2;
			dialog.handler.sendMessage(m);
		}
	}
}
