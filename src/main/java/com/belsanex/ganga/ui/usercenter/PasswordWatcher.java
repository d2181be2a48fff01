package com.belsanex.ganga.ui.usercenter;

import android.text.Editable;
import android.text.TextWatcher;

final class PasswordWatcher implements TextWatcher {
	PasswordWatcher(SetPasswordDialog paramSetPasswordDialog) {
		this.dialog = paramSetPasswordDialog;
	}

	public final void afterTextChanged(Editable paramEditable) {
		if (this.dialog.invalidPasswordText.getVisibility() == 0)
			this.dialog.invalidPasswordText.setVisibility(4);
	}

	public final void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
	}

	public final void onTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
	}

	private SetPasswordDialog dialog;
}
