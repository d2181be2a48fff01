/*
 * Text watcher on the name field. An empty or invalid name shows the format error and the disabled
 * submit background. A valid name hides the error and restores the active background, but only if
 * the ID field is non-empty.
 */
package com.belsanex.ganga.ui.usercenter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class RealNameWatcher implements TextWatcher {

	RealNameWatcher(RealNameRegisterDialog paramRealNameRegisterDialog) {
		this.dialog = paramRealNameRegisterDialog;
	}

	public final void afterTextChanged(Editable editable) {
		String str = editable.toString();
		if (!str.isEmpty() && ProgressHelper.isValidRealName(str)) {
			this.dialog.invalidNameText.setVisibility(View.INVISIBLE);
			// The ID only has to be non-empty here; its full check waits for submission through
			// checkIdCard.
			if (!this.dialog.idInput.getText().toString().isEmpty()) {
				this.dialog.submitButton.setBackgroundResource(UserCenterManager
						.getDrawable(this.dialog.context, "left_btn_bg"));
			}
		} else {
			this.dialog.invalidNameText.setText(UserCenterManager.getString(
					this.dialog.context, "sf_real_name_error"));
			this.dialog.invalidNameText.setVisibility(View.VISIBLE);
			this.dialog.submitButton.setBackgroundResource(UserCenterManager
					.getDrawable(this.dialog.context, "btn_disable"));
		}
	}

	public final void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
		this.dialog.clearIdButton.setVisibility(View.INVISIBLE);
	}

	public final void onTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
		// Decided by the length after the change, so emptying the field through its clear button
		// hides the button too.
		if (paramCharSequence.length() > 0)
			this.dialog.clearNameButton.setVisibility(View.VISIBLE);
		else
			this.dialog.clearNameButton.setVisibility(View.INVISIBLE);
	}

	private RealNameRegisterDialog dialog;
}
