package com.belsanex.ganga.ui.usercenter;

import android.view.View;

/**
 * Clears only the register dialog's password; the account field is left untouched.
 */
final class ClearInputClickListener extends DebouncedClickListener {
    private UsernameRegisterDialog dialog;

    ClearInputClickListener(UsernameRegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onNoDoubleClick(View v) {
        this.dialog.passwordInput.setText("");
    }
}
