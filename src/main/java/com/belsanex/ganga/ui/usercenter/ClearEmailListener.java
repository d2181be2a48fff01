/*
 * Empties the email field of an EmailRegisterDialog on a debounced tap of its clear button, and
 * the field's watcher then hides that button again.
 */
package com.belsanex.ganga.ui.usercenter;

import android.view.View;

final class ClearEmailListener extends DebouncedClickListener{
	private EmailRegisterDialog dialog;
	
	ClearEmailListener(final EmailRegisterDialog _dialog) {
		dialog = _dialog;
	}
	
	@Override
	public final void onNoDoubleClick(final View v) {
		dialog.emailInput.setText("");
	}

}
