package com.belsanex.ganga.ui.usercenter;

final class IdentityVerifyCallback implements ResponseCallback {
	
	private AccountVerifyDialog owner;

	IdentityVerifyCallback(AccountVerifyDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void response(boolean success, MessageReader Reader, String errMsg) {
		if (success) {
			// Reads the bind result, bind state, phone and email in this order. A nonzero result
			// falls through to the error branch.
			int bindResult = Reader.reader.readUnsignedByte();
			if (bindResult == 0) {
				int bindState = Reader.reader.readUnsignedByte();
				owner.phone = Reader.readString(2);
				String email = Reader.readString(2);
				UserLog.log("startIdentityVerify: #bindResult=" + bindResult + " #bindState=" + bindState + " #phoneNum=" + owner.phone + " #email=" + email);
				PluginLog.logMessage("startIdentityVerify: #bindResult=" + bindResult + " #bindState=" + bindState + " #phoneNum=" + owner.phone + " #email=" + email);
				// Flag 4 wins over flag 2: a phone code is requested first, then email recovery,
				// then other recovery.
				if ((bindState & 4) != 0) {
					owner.requestPhoneCode();
					return;
				}
				if ((bindState & 2) != 0) {
					// 跳转到绑定手机号界面
					owner.dismiss();
					new FindPasswordByEmailDialog(owner.getContext(), owner.account).show();
				} else {
					owner.dismiss();
					FindPasswordByOthersDialog dlg = new FindPasswordByOthersDialog(owner.getContext(), owner.account);
					dlg.show();
				}
				return;
			}
		}
		// Only the exact "networkerror" message gives code 2; every other failure gives 3.
		if (errMsg != null && errMsg.equals("networkerror")) {
			owner.postResult(2, "");
		} else {
			owner.postResult(3, "");
		}
	}
}
