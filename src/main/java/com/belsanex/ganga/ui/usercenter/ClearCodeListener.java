/*
 * Clears the verification-code field of a FindPasswordDialog when its clear button gets a
 * debounced tap.
 */
package com.belsanex.ganga.ui.usercenter;

import android.view.View;

final class ClearCodeListener extends DebouncedClickListener{
	private FindPasswordDialog dialog;

	ClearCodeListener(final FindPasswordDialog _dialog) {
		dialog = _dialog;
	}

	@Override
	public final void onNoDoubleClick(View v) {
		dialog.codeInput.setText("");
	}
}
