package com.belsanex.ganga.ui.usercenter;

import android.view.View;

final class ClearPasswordClickListener2 extends DebouncedClickListener {

	private ResetPasswordDialog owner;

	ClearPasswordClickListener2(ResetPasswordDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onNoDoubleClick(View v) {
		owner.passwordInput.setText("");
	}

}
