/*
 * Watches the set-password field and hides the invalid-password notice on the first edit after it
 * was shown. The enter-game click makes that notice visible when validation fails.
 */
package com.belsanex.ganga.ui.usercenter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class PasswordWatcher implements TextWatcher {
	PasswordWatcher(SetPasswordDialog paramSetPasswordDialog) {
		this.dialog = paramSetPasswordDialog;
	}

	public final void afterTextChanged(Editable paramEditable) {
		// Only a visible notice is touched, so later keystrokes leave the view alone.
		if (this.dialog.invalidPasswordText.getVisibility() == View.VISIBLE)
			this.dialog.invalidPasswordText.setVisibility(View.INVISIBLE);
	}

	public final void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
	}

	public final void onTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
	}

	private SetPasswordDialog dialog;
}
