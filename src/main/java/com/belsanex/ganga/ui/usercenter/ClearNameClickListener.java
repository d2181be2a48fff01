/*
 * Click handler for the real-name dialog that empties the name field. Clearing it fires the name
 * watcher's invalid-name handling.
 */
package com.belsanex.ganga.ui.usercenter;

import android.view.View;

final class ClearNameClickListener extends DebouncedClickListener {
	ClearNameClickListener(RealNameRegisterDialog paramRealNameRegisterDialog) {
		this.dialog = paramRealNameRegisterDialog;
	}

	public final void onNoDoubleClick(View paramView) {
		this.dialog.nameInput.setText("");
	}

	private RealNameRegisterDialog dialog;
}
