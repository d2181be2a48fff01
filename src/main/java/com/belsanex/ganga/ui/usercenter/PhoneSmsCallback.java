package com.belsanex.ganga.ui.usercenter;

import android.content.Context;

final class PhoneSmsCallback extends SmsSendCallback {
	private PhoneVerifyCallback owner;

	PhoneSmsCallback(PhoneVerifyCallback owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public final void onSendSuccess(String destination, String text) {
		UserLog.log("phoneVerify: onSendSuccess");
		owner.owner.postResult(16, "");
	}

	/**
	 * When the first SIM fails, this retries once on slot 1 if the second SIM is ready; otherwise
	 * it posts 15. Success posts 16.
	 */
	@Override
	public final void onSendFailure(String s, String s1, int to) {
		UserLog.log("phoneVerify: SIM1:onSendFailure #s=" + s + " #s1=" + s1 + " #to=" + to);
				if (PluginLog.isSimReadySecond()) {
					UserLog.log("SMSHelper: SecondSimValid");
					SmsSender.sendSms(owner.owner.context, owner.owner.smsChannel, owner.owner.verifyCode, owner.owner.phoneVerifier, 25000, 1, 1);
				} else {
					UserLog.log("phoneRegister: SecondSim inValid");
					owner.owner.postResult(15, "");
		}
	}
}
