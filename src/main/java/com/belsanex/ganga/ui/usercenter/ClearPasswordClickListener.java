package com.belsanex.ganga.ui.usercenter;

import android.view.View;

/**
 * Clears only the shared static password field of UserLoginDialog.
 */
final class ClearPasswordClickListener extends DebouncedClickListener {
    @Override
    public final void onNoDoubleClick(View v) {
        UserLoginDialog.passwordInput.setText("");
    }
}
