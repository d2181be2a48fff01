package com.belsanex.ganga.ui.usercenter;

import android.widget.CompoundButton;

final class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener{
	private EmailRegisterDialog dialog;
	
	PasswordVisibilityListener(final EmailRegisterDialog _dialog) {
		dialog = _dialog;
	}
	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// 145: visible password text, 129: hidden password text
		if (isChecked) {
			dialog.passwordInput.setInputType(145);
		} else {
			dialog.passwordInput.setInputType(129);
		}
		dialog.passwordInput.setSelection(dialog.passwordInput.getText()
				.toString().length());
	}
}
