/*
 * Mirrors the code-field watcher for the new-password field of FindPasswordDialog. Its clear
 * button shows only while text is present, the code field's clear button is hidden during edits,
 * and a visible error hint is hidden after each change.
 */
package com.belsanex.ganga.ui.usercenter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class NewPasswordInputWatcher implements TextWatcher {
	private FindPasswordDialog dialog;

	NewPasswordInputWatcher(final FindPasswordDialog _dialog) {
		dialog = _dialog;
	}

	@Override
	public final void onTextChanged(final CharSequence s,
			final int start, final int before, final int count) {
		if(s.length() > 0){
			dialog.clearNewPasswordButton.setVisibility(View.VISIBLE);
		}else{
			dialog.clearNewPasswordButton.setVisibility(View.INVISIBLE);
		}
		
	}

	@Override
	public final void beforeTextChanged(final CharSequence s,
			int start, int count, int after) {
		dialog.clearCodeButton.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void afterTextChanged(final Editable s) {
		// Both fields share this hint view, so an edit in either one clears it.
		if(dialog.invalidNewPasswordView.getVisibility() == View.VISIBLE){
			dialog.invalidNewPasswordView.setVisibility(View.INVISIBLE);
		}
	}
}
