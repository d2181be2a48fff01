/*
 * Debounced click handler that closes the phone-verification dialog passed to it.
 */
package com.belsanex.ganga.ui.usercenter;

import android.view.View;

final class DismissClickListener extends DebouncedClickListener {

	DismissClickListener(PhoneVerifyDialog dialog) {
		super();
		this.dialog = dialog;
	}

	public final void onNoDoubleClick(View view) {
		this.dialog.dismiss();
	}

	private PhoneVerifyDialog dialog;
}
