/*
 * Handles the enter-game button of the set-password dialog. If the user typed a password, it must
 * pass validation before a change request is sent. The dialog then closes, and the user-center
 * listener receives code 2 with the user's id, name and session as JSON.
 */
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
		String password = this.dialog.passwordInput.getText().toString();
		// An empty field sends no change request, but it still dismisses the dialog and reports
		// entry.
		if ((password != null) && (password.length() > 0)) {
			if (!ProgressHelper.isValidPassword(password)) {
				// Returns without dismissing, so the user stays on the dialog to correct the
				// password. The password watcher hides this notice on the next edit.
				this.dialog.invalidPasswordText.setVisibility(View.VISIBLE);
				return;
			}

			String newPassword = this.dialog.passwordInput.getText().toString();
			String oldPassword = this.dialog.initialPassword;
			if (newPassword == null) {
				newPassword = UserInfo.getPassword();
			}

			UserCenterManager.getInstance().changePassword(this.dialog.context, 0,
					oldPassword, newPassword,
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
		// Runs right after the change request is issued, not from its callback.
		SFUserCenter.instance().getListener().onCallBack(2, localJSONObject.toString());
	}

	private SetPasswordDialog dialog;
}
