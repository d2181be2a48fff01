/*
 * Switches the registration password field between masked and visible text as the show-password
 * box is ticked or cleared.
 */
package com.belsanex.ganga.ui.usercenter;

import android.text.InputType;
import android.widget.CompoundButton;

final class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener{
	private EmailRegisterDialog dialog;
	
	PasswordVisibilityListener(final EmailRegisterDialog _dialog) {
		dialog = _dialog;
	}
	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			dialog.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			dialog.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		// Changing the input type can move the cursor, so it is put back after the last character.
		dialog.passwordInput.setSelection(dialog.passwordInput.getText()
				.toString().length());
	}
}
