/*
 * Keeps FindPasswordByEmailDialog's input decorations in step with typing. The clear button is
 * shown only while the field holds text, and any visible error text is hidden after each edit, so
 * an old message does not stay next to corrected input. beforeTextChanged does nothing.
 */
package com.belsanex.ganga.ui.usercenter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class FindPasswordAccountWatcher implements TextWatcher {
    
    private FindPasswordByEmailDialog owner;///< to access owner
    
    FindPasswordAccountWatcher(FindPasswordByEmailDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            owner.clearButton.setVisibility(View.VISIBLE);
        } else {
            owner.clearButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (owner.errorText.getVisibility() == View.VISIBLE) {
            owner.errorText.setVisibility(View.INVISIBLE);
       }
    }

}
