package com.belsanex.ganga.ui.usercenter;

import android.view.View;

/**
 * Clears both static inputs of UserLoginDialog, so it needs no dialog reference.
 */
final class ClearFieldsClickListener extends DebouncedClickListener {
    @Override
    public final void onNoDoubleClick(View v) {
        UserLoginDialog.accountInput.setText("");
        UserLoginDialog.passwordInput.setText("");
    }
}
