/*
 * Decodes the server's reply to a registration request and routes the outcome. A reply with
 * register result 0 and login result 0 fills UserInfo and posts code 1, a nonzero login result
 * posts code 2, and register result 2 shows an inline account hint. Every other case ends in code
 * 5 when the error string is "networkerror" and code 4 otherwise. That includes a failed request,
 * a missing field or a ProtocolException.
 */
package com.belsanex.ganga.ui.usercenter;

import android.os.Message;
import android.view.View;

import com.belsanex.ganga.usercenter.info.UserInfo;

import org.apache.http.ProtocolException;

final class RegisterResponseListener implements ResponseCallback {
	private EmailRegisterDialog dialog;
	
	RegisterResponseListener(final EmailRegisterDialog _dialog) {
		dialog = _dialog;
	}
	
	@Override
	public final void response(final boolean isOK, final MessageReader reader,
			final String str) {
		if (isOK) {
			PacketDecoder packetDecoder = new PacketDecoder();
			IntValueDecoder intDecoder = new IntValueDecoder();
			// The reply is expected to hold both the register result and the login result, so a
			// decoder is registered for each key.
			packetDecoder.registerDecoder(ApiConfig.REGISTER_RESULT, intDecoder);
			ExtendedInfoDecoder loginResultDecoder = new ExtendedInfoDecoder();
			packetDecoder.registerDecoder(ApiConfig.LOGIN_RESULT,
					loginResultDecoder);
			try {
				DecodedPacket decodedPacket = packetDecoder
						.decode(reader.reader.data);

				IntValue intValue = (IntValue) decodedPacket
						.getValue(ApiConfig.REGISTER_RESULT);
				if (intValue != null) {
					if (intValue.value == 0) {
						ExtendedInfoResponse loginResponse = (ExtendedInfoResponse) decodedPacket
								.getValue(ApiConfig.LOGIN_RESULT);
						if (loginResponse != null) {
							if (loginResponse.result == 0) {
								UserInfo.setSessionId(loginResponse.sessionId);
								UserInfo.setUserId(loginResponse.userId);
								UserInfo.setNickName(loginResponse.nickName);
								UserInfo.setRegState(loginResponse.regState);
								UserInfo.setSex(loginResponse.sex);
								UserInfo.setAge(loginResponse.age);
								UserInfo.setUserName(loginResponse.userName);

								// The fields are set before the message is posted, so the success
								// path sees the new session.
								dialog.dismiss();

								Message m = new Message();
								m.what = 1;
								dialog.handler.sendMessage(m);
								return;
							}
							Message m = new Message();
							m.what = 2;
							dialog.handler.sendMessage(m);
							return;
						}
					}
					// Also reached when the register result was 0 but no login result was decoded.
					// In that case this test fails and control falls through to the error codes
					// below.
					if (intValue.value == 2) {
						String hint = UserCenterManager.getString(
								dialog.context, "sf_register_account_error");
						dialog.invalidUsernameView.setText(hint);
						dialog.invalidUsernameView
								.setVisibility(View.VISIBLE);
						return;
					}
					
				}
			} catch (ProtocolException e) {
				e.printStackTrace();
			}
		}
		if (str != null && str.equals("networkerror")) {
			Message m = new Message();
			m.what = 5;
			dialog.handler.sendMessage(m);
		} else {
			Message m = new Message();
			m.what = 4;
			dialog.handler.sendMessage(m);
		}
	}
}
