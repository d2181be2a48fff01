package com.belsanex.ganga.ui.usercenter;

import android.view.View;

import com.belsanex.ganga.usercenter.SFUserCenter;
import com.belsanex.ganga.usercenter.info.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

final class EnterGameClickListener extends DebouncedClickListener {
	EnterGameClickListener(SetPasswordDialog paramSetPasswordDialog) {
		this.dialog = paramSetPasswordDialog;
	}

	public final void onNoDoubleClick(View paramView) {
		PluginLog.logMessage("RegisterSuccessDialog onNoDoubleClick: btn_enter_game");
		String localObject = this.dialog.passwordInput.getText().toString();
		if ((localObject != null) && (((String) localObject).length() > 0)) {
			if (!ProgressHelper.isValidPassword((String) localObject)) {
				this.dialog.invalidPasswordText.setVisibility(0);
				return;
			}

			String authToken = this.dialog.passwordInput.getText().toString();
			String newPassword = this.dialog.initialPassword;
			if (authToken == null) {
				authToken = UserInfo.getPassword();
			}

			UserCenterManager.getInstance().login(this.dialog.context, 0,
					newPassword, authToken,
					new PasswordChangeCallback(this.dialog));
		}

		this.dialog.dismiss();
		JSONObject localJSONObject = new JSONObject();
		try {
			localJSONObject.put(SFUserCenter.USER_ID, UserInfo.getUserId());
			localJSONObject.put(SFUserCenter.USER_NAME, UserInfo.getUserName());
			localJSONObject.put(SFUserCenter.SESSION_ID, UserInfo.getSessionId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SFUserCenter.instance().getListener().onCallBack(2, localJSONObject.toString());
	}

	private SetPasswordDialog dialog;
}
