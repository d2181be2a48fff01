package com.belsanex.ganga.ui.usercenter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class RegisterPasswordWatcher implements TextWatcher {
    private UsernameRegisterDialog dialog;

    RegisterPasswordWatcher(UsernameRegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
        this.dialog.clearAccountButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        if (text.length() > 0) {
            this.dialog.clearPasswordButton.setVisibility(View.VISIBLE);
        } else {
            this.dialog.clearPasswordButton.setVisibility(View.INVISIBLE);
        }
    }
}
