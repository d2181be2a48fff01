/*
 * Click handler for the bind-email dialog that empties its email field when onNoDoubleClick is
 * called.
 */
package com.belsanex.ganga.ui.usercenter;

import android.view.View;

/**
 * Clear the text listener
 */
final class ClearTextListener extends DebouncedClickListener {
	private BindEmailDialog bindDialog;

	ClearTextListener(BindEmailDialog dialog) {
		bindDialog = dialog;
	}

	@Override
	public final void onNoDoubleClick(View v) {
		bindDialog.emailInput.setText("");
	}
}
