package com.belsanex.ganga.ui.usercenter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.belsanex.ganga.usercenter.SFUserCenter;

final class LogoutHandler extends Handler {
	private LogoutRequest owner;

	LogoutHandler(LogoutRequest owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message message) {

		// Code 1 clears login state and reports 7, code 2 toasts and reports 8, and code 3 only
		// toasts. Other codes are ignored.
		switch (message.what) {
		case 1:
			ProgressHelper.setLoggedIn(false);
			UserInfoStorage.save(owner.activity, true);
			SFUserCenter.instance().getListener().onCallBack(7, null);
			break;
		case 2:
			Toast.makeText(
					owner.activity,
					UserCenterManager.getString(owner.activity,
							"sf_logout_error"), Toast.LENGTH_LONG).show();
			SFUserCenter.instance().getListener().onCallBack(8, null);
			break;
		case 3:
			Toast.makeText(
					owner.activity,
					UserCenterManager.getString(owner.activity,
							"sf_network_error"), Toast.LENGTH_LONG).show();
			break;

		}
	}
}
