package com.belsanex.ganga.ui.usercenter;

import android.view.View;

final class ClearResetPasswordListener extends DebouncedClickListener {

	private ResetPasswordDialog owner;

	ClearResetPasswordListener(ResetPasswordDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onNoDoubleClick(View v) {
		owner.passwordInput.setText("");
	}

}
