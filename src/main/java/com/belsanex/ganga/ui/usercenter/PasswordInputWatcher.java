/*
 * Watches the password field of EmailRegisterDialog. It toggles the field's clear button with its
 * content, hides the email clear button during edits, and shows the invalid-password hint after
 * any change that the ProgressHelper check rejects.
 */
package com.belsanex.ganga.ui.usercenter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class PasswordInputWatcher implements TextWatcher {
	private EmailRegisterDialog dialog;

	PasswordInputWatcher(final EmailRegisterDialog _dialog) {
		dialog = _dialog;
	}

	@Override
	public final void onTextChanged(final CharSequence s,
			final int start, final int before, final int count) {
		if (s.length() > 0) {
			dialog.clearPasswordButton.setVisibility(View.VISIBLE);
		} else {
			dialog.clearPasswordButton.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public final void beforeTextChanged(final CharSequence s,
			int start, int count, int after) {
		dialog.clearEmailButton.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void afterTextChanged(final Editable s) {
		String password = s.toString();
		// Unlike the email watcher, there is no exemption for empty text. A cleared field
		// therefore shows the hint whenever isValidPassword rejects an empty string.
		if (!ProgressHelper.isValidPassword(password)) {
			dialog.invalidPasswordView.setVisibility(View.VISIBLE);
		} else {
			dialog.invalidPasswordView.setVisibility(View.INVISIBLE);
		}
	}
}
