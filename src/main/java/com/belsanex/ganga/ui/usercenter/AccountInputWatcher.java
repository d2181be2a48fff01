package com.belsanex.ganga.ui.usercenter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Any edit to the account field closes the history dropdown.
 */
final class AccountInputWatcher implements TextWatcher {
    private UserLoginDialog loginView;

    AccountInputWatcher(UserLoginDialog loginView) {
        this.loginView = loginView;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
        // Runs before every account edit, including programmatic setText.
        this.loginView.clearPasswordButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        this.loginView.clearAccountButton.setVisibility(View.VISIBLE);
        this.loginView.accountList.setVisibility(View.INVISIBLE);
        // Reset the flag so the next dropdown click opens the list instead of trying to close it.
        UserLoginDialog.accountListShown = false;
    }
}
