package com.belsanex.ganga.ui.usercenter;

import org.apache.http.ProtocolException;

final class PhoneVerifyCallback implements ResponseCallback {

	final AccountVerifyDialog owner;

	PhoneVerifyCallback(AccountVerifyDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void response(boolean success, MessageReader Reader, String errMsg) {
		if (success) {
			// Decodes the raw reply with a decoder registered only for PHONE_VERIFY. A null packet
			// or value falls to the error path.
			PacketDecoder packetDecoder = new PacketDecoder();
			TextPairDecoder textPair = new TextPairDecoder(ApiConfig.PHONE_VERIFY);
			packetDecoder.registerDecoder(ApiConfig.PHONE_VERIFY, textPair);
			try {
				DecodedPacket packet = packetDecoder.decode(Reader.reader.data);
				if (packet != null) {
					TextPairValue response = (TextPairValue) packet.getValue(ApiConfig.PHONE_VERIFY);
					if (response != null) {
						UserLog.log("phoneVerify response: #result=" + response.id + " #smsChannel=" + response.first + " #mCodes=" + response.second);
						PluginLog.logMessage("phoneVerify response: #result=" + response.id + " #smsChannel=" + response.first + " #mCodes=" + response.second);
						// id 0 means success: first is the SMS channel and second is the code to
						// send.
						if (response.id == 0) {
							owner.verifyCode = response.second;
							owner.smsChannel = response.first;
							owner.dismiss();
							ProgressHelper.showProgress(owner.context, "请稍等...");
							// No ready SIM posts 13. In dual mode slot 0 is tried with a fallback
							// callback, then slot 1; if neither is ready it posts 14.
							if (!PluginLog.isSimReadyInContext(owner.context)) {
								owner.postResult(13, "");
							} else {
								//双卡模式
								if (PluginLog.isDualSimReady()) {
									UserLog.log("phoneVerify: isDualMode");
									if (PluginLog.isSimReady()) {
										UserLog.log("phoneVerify: FirstSimValid");
										SmsSender.sendSms(owner.context, owner.smsChannel, owner.verifyCode, new PhoneSmsCallback(this, owner.context), 25000, 0, 1);

									} else if (PluginLog.isSimReadySecond()) {
										UserLog.log("phoneVerify: SecondSimValid");
										SmsSender.sendSms(owner.context, owner.smsChannel, owner.verifyCode, owner.phoneVerifier, 25000, 1, 1);
									} else {
										owner.postResult(14, "");
									}
								} else {
									//单卡模式
									UserLog.log("phoneVerify: isSingleMode");
									// Single mode uses slot 0 when it is ready and slot 1
									// otherwise.
									int slotId;
									if (!PluginLog.isSimReady()) {
										slotId = 1;
									} else {
										slotId = 0;
									}
									SmsSender.sendSms(owner.context, owner.smsChannel, owner.verifyCode, owner.phoneVerifier, 25000, slotId, 1);
								}
							}
							return;
						}
					}
				}
			} catch (ProtocolException e) {
				e.printStackTrace();
			}
		}
		// Failures post 2 for a network error and 1 for anything else.
		if (errMsg != null && errMsg.equals("networkerror")) {
			owner.postResult(2, "");
		} else {
			owner.postResult(1, "");
		}
	}

}
