/*
 * Keeps ResetPasswordDialog's input decorations in step with typing. The clear button is visible
 * only while the text is non-empty, and a visible invalidHint is hidden after any edit, so a
 * message from ResetPasswordClickListener disappears once the user changes the input.
 */
package com.belsanex.ganga.ui.usercenter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ResetPasswordInputWatcher implements TextWatcher {
    private ResetPasswordDialog dialog;///< to access dialog

    ResetPasswordInputWatcher(ResetPasswordDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            dialog.clearButton.setVisibility(View.VISIBLE);
        } else {
            dialog.clearButton.setVisibility(View.INVISIBLE);
        }
    }
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    @Override
    public final void afterTextChanged(Editable s) {
        if (dialog.invalidHint.getVisibility() == View.VISIBLE) {
            dialog.invalidHint.setVisibility(View.INVISIBLE);
       }
    } 

}
