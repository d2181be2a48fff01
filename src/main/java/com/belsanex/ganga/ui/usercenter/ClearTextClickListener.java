/*
 * Empties the account field of UsernameRegisterDialog when the clear button is tapped, using the
 * debounced click path of DebouncedClickListener.
 */
package com.belsanex.ganga.ui.usercenter;

import android.view.View;

final class ClearTextClickListener extends DebouncedClickListener {

    private UsernameRegisterDialog dialog; ///< to access dialog
    
    ClearTextClickListener(UsernameRegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onNoDoubleClick(View v) {
        //清空用户名的输入
        dialog.accountInput.setText("");
    }
}
