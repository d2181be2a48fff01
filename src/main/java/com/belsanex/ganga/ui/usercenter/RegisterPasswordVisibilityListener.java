package com.belsanex.ganga.ui.usercenter;

import android.text.InputType;
import android.widget.CompoundButton;

final class RegisterPasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    private UsernameRegisterDialog dialog;

    RegisterPasswordVisibilityListener(UsernameRegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            this.dialog.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            this.dialog.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        this.dialog.passwordInput.setSelection(this.dialog.passwordInput.getText().toString().length());
    }
}
