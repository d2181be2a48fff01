package com.belsanex.ganga.ui.usercenter;

import android.view.View;

final class BackToLoginClickListener extends DebouncedClickListener {

	BackToLoginClickListener(FindPasswordByOthersDialog dialog) {
		super();
		this.dialog = dialog;
	}

	public final void onNoDoubleClick(View view) {
		this.dialog.dismiss();
		new UserLoginDialog(this.dialog.getContext(), this.dialog.account).show();
	}

	private FindPasswordByOthersDialog dialog;
}
