/*
 * Empties the new-password field of a FindPasswordDialog on a debounced tap, and the field's
 * watcher then hides its clear button.
 */
package com.belsanex.ganga.ui.usercenter;

import android.view.View;

final class ClearNewPasswordListener extends DebouncedClickListener{
	private FindPasswordDialog dialog;

	ClearNewPasswordListener(final FindPasswordDialog _dialog) {
		dialog = _dialog;
	}

	@Override
	public final void onNoDoubleClick(View v) {
		dialog.newPasswordInput.setText("");
	}
}
