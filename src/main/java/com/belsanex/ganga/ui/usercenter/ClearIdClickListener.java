/*
 * Click handler for the real-name dialog that empties the ID-number field. Clearing it fires the
 * ID watcher's empty-text handling.
 */
package com.belsanex.ganga.ui.usercenter;

import android.view.View;

final class ClearIdClickListener extends DebouncedClickListener {
	ClearIdClickListener(RealNameRegisterDialog paramRealNameRegisterDialog) {
		this.dialog = paramRealNameRegisterDialog;
	}

	public final void onNoDoubleClick(View paramView) {
		this.dialog.idInput.setText("");
	}

	private RealNameRegisterDialog dialog;
}
