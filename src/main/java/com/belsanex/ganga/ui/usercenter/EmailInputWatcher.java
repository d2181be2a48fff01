/*
 * Watches the email field of an EmailRegisterDialog. It shows the field's clear button only while
 * there is text, hides the password clear button during edits, and shows the invalid-username hint
 * for short input.
 */
package com.belsanex.ganga.ui.usercenter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class EmailInputWatcher implements TextWatcher {
	private EmailRegisterDialog dialog;
	
	EmailInputWatcher(final EmailRegisterDialog _dialog) {
		dialog = _dialog;
	}
	
	@Override
	public final void onTextChanged(final CharSequence s,
			final int start, final int before, final int count) {
		if(s.length() > 0){
			dialog.clearEmailButton.setVisibility(View.VISIBLE);
		}else{
			dialog.clearEmailButton.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public final void beforeTextChanged(final CharSequence s,
			final int start, final int count, final int after) {
		dialog.clearPasswordButton.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void afterTextChanged(final Editable s) {
		String username = s.toString();
		// Empty text is exempt, so a cleared field shows no hint. For example, "abc" (3
		// characters) shows it, while "" and "abcdef" hide it.
		if ((!TextUtils.isEmpty(username)) && (username.length() < 6)) {
			dialog.invalidUsernameView.setVisibility(View.VISIBLE);
		} else {
			dialog.invalidUsernameView.setVisibility(View.INVISIBLE);
		}
	}
}
