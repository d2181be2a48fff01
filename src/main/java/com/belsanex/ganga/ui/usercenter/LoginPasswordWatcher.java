package com.belsanex.ganga.ui.usercenter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class LoginPasswordWatcher implements TextWatcher {
    private UserLoginDialog loginView;

    LoginPasswordWatcher(UserLoginDialog loginView) {
        this.loginView = loginView;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
        this.loginView.clearAccountButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        if (text.length() > 0) {
            this.loginView.clearPasswordButton.setVisibility(View.VISIBLE);
        } else {
            this.loginView.clearPasswordButton.setVisibility(View.INVISIBLE);
        }
    }
}
