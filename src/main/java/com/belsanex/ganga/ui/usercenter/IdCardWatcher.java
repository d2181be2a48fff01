/*
 * Text watcher on the real-name dialog's ID-number field. When the text is cleared, it shows the
 * empty-ID error and the disabled submit background. It restores the active background only when
 * the ID is non-empty and the name field also holds a valid name.
 */
package com.belsanex.ganga.ui.usercenter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class IdCardWatcher implements TextWatcher {

	IdCardWatcher(RealNameRegisterDialog paramRealNameRegisterDialog) {
		this.dialog = paramRealNameRegisterDialog;
	}

	public final void afterTextChanged(Editable editable) {
		String idText = editable.toString();
		if (idText.isEmpty()) {
			dialog.invalidIdText.setText(UserCenterManager.getString(
					this.dialog.context, "sf_id_card_empty"));
			this.dialog.invalidIdText.setVisibility(View.VISIBLE);
			this.dialog.submitButton.setBackgroundResource(UserCenterManager
					.getDrawable(this.dialog.context, "btn_disable"));
		} else {
			this.dialog.invalidIdText.setVisibility(View.INVISIBLE);
			// Checks the other field too, so the submit button looks active only once both inputs
			// pass. Only the background changes; submission still revalidates through the dialog's
			// check methods.
			if ((!this.dialog.nameInput.getText().toString().isEmpty())
					&& (ProgressHelper.isValidRealName(this.dialog.nameInput.getText().toString()))) {
				this.dialog.submitButton.setBackgroundResource(UserCenterManager
						.getDrawable(this.dialog.context, "left_btn_bg"));
			}
		}

	}

	public final void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
		this.dialog.clearNameButton.setVisibility(View.INVISIBLE);
	}

	public final void onTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
		// For example, typing the first digit shows the clear button, and deleting the last digit
		// hides it.
		if (paramCharSequence.length() > 0) {
			this.dialog.clearIdButton.setVisibility(View.VISIBLE);
		} else
			this.dialog.clearIdButton.setVisibility(View.INVISIBLE);
	}

	private RealNameRegisterDialog dialog;
}
