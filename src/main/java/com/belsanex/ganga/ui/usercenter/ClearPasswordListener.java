/*
 * Empties the password field of an EmailRegisterDialog on a debounced tap, and the field's watcher
 * then hides its clear button.
 */
package com.belsanex.ganga.ui.usercenter;

import android.view.View;

final class ClearPasswordListener extends DebouncedClickListener{
	private EmailRegisterDialog dialog;

	ClearPasswordListener(final EmailRegisterDialog _dialog) {
		dialog = _dialog;
	}

	@Override
	public final void onNoDoubleClick(final View v) {
		dialog.passwordInput.setText("");
	}
	
}
