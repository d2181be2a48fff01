package com.belsanex.ganga.ui.usercenter;

import android.text.Editable;
import android.text.TextWatcher;

final class IdCardWatcher implements TextWatcher {

	IdCardWatcher(RealNameRegisterDialog paramRealNameRegisterDialog) {
		this.dialog = paramRealNameRegisterDialog;
	}

	public final void afterTextChanged(Editable editable) {
		String idText = editable.toString();
		if (idText.isEmpty()) {
			dialog.invalidIdText.setText(UserCenterManager.getString(
					this.dialog.context, "sf_id_card_empty"));
			this.dialog.invalidIdText.setVisibility(0);
			this.dialog.submitButton.setBackgroundResource(UserCenterManager
					.getDrawable(this.dialog.context, "btn_disable"));
		} else {
			this.dialog.invalidIdText.setVisibility(4);
			if ((!this.dialog.nameInput.getText().toString().isEmpty())
					&& (ProgressHelper.isValidRealName(this.dialog.nameInput.getText().toString()))) {
				this.dialog.submitButton.setBackgroundResource(UserCenterManager
						.getDrawable(this.dialog.context, "left_btn_bg"));
			}
		}

	}

	public final void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
		this.dialog.clearNameButton.setVisibility(4);
	}

	public final void onTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
		if (paramCharSequence.length() > 0) {
			this.dialog.clearIdButton.setVisibility(0);
		} else
			this.dialog.clearIdButton.setVisibility(4);
	}

	private RealNameRegisterDialog dialog;
}
