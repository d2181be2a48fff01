/*
 * Tracks typing in UsernameRegisterDialog. After each change, the account clear button is shown
 * while the watched text is non-empty and hidden when it is empty. Before any change, the password
 * clear button is hidden, so it turns invisible whenever the watched field is edited.
 */
package com.belsanex.ganga.ui.usercenter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class RegisterInputWatcher implements TextWatcher {

    private UsernameRegisterDialog    dialog;      ///< to access dialog

    RegisterInputWatcher(UsernameRegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            dialog.clearAccountButton.setVisibility(View.VISIBLE);
        } else {
            dialog.clearAccountButton.setVisibility(View.INVISIBLE);
        }
    }
   
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        dialog.clearPasswordButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void afterTextChanged(Editable s) {
        
    }
}
