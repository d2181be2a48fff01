/*
 * Chooses how the quick-register button proceeds. It requests a phone code only when all of these
 * hold: phone registration is enabled, no UUID is stored, and the login type is 0. A SIM must also
 * be ready in the dialog's context, and either the primary SIM or, on dual-SIM devices, the second
 * SIM must be ready. Every other combination opens the regular registration flow through
 * UserLoginDialog.startRegister.
 */
package com.belsanex.ganga.ui.usercenter;

import android.view.View;

import com.belsanex.ganga.usercenter.info.UserInfo;

final class QuickRegistClickListener extends DebouncedClickListener
{
	private UserLoginDialog dialog;
	
	QuickRegistClickListener(UserLoginDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onNoDoubleClick(View v)
	{
		PluginLog.logMessage("UserLoginDialog onNoDoubleClick: btn_quick_regist");
		if (ProgressHelper.isPhoneRegisterEnabled()) {
			if (UserInfo.getUUId() == null) {
				if (UserInfo.getLoginType() == 0) {
					boolean b = PluginLog.isSimReadyInContext(UserLoginDialog.context);
					if (b) {
						if (PluginLog.isSimReady() || (PluginLog.isDualSimReady() && PluginLog.isSimReadySecond())) {
							this.dialog.requestPhoneCode();
						} else {
							UserLoginDialog.startRegister(this.dialog);
						}
					} else {
						UserLoginDialog.startRegister(this.dialog);
					}
				} else {
					UserLoginDialog.startRegister(this.dialog);
				}
			}else {
				UserLoginDialog.startRegister(this.dialog);
			}
		} else {
			UserLoginDialog.startRegister(this.dialog);
		}
	}
};
