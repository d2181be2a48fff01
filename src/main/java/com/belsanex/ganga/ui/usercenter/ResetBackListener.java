/*
 * Back button of FindPasswordDialog: it cancels the countdown, closes the dialog and reopens
 * AccountVerifyDialog for the same account, as the back key does.
 */
package com.belsanex.ganga.ui.usercenter;

import android.view.View;

final class ResetBackListener extends DebouncedClickListener {
	private FindPasswordDialog dialog;

	ResetBackListener(final FindPasswordDialog _dialog) {
		dialog = _dialog;
	}

	@Override
	public final void onNoDoubleClick(View v) {
		dialog.countdownTimer.cancel();
		dialog.dismiss();
		new AccountVerifyDialog(dialog.getContext(), dialog.account).show();
	}
}
