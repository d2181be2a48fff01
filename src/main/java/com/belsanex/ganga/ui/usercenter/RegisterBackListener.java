/*
 * Back button of the registration dialog: it closes the dialog and opens UserLoginDialog with the
 * stored account, matching the back-key path in EmailRegisterDialog.
 */
package com.belsanex.ganga.ui.usercenter;

import android.view.View;

final class RegisterBackListener extends DebouncedClickListener {
	private EmailRegisterDialog dialog;

	RegisterBackListener(final EmailRegisterDialog _dialog) {
		dialog = _dialog;
	}

	@Override
	public final void onNoDoubleClick(final View v) {
		dialog.dismiss();
		new UserLoginDialog(dialog.getContext(), dialog.account).show();
	}
}
