/*
 * Text watcher for the bind-email dialog's input. It shows the clear button only while the field
 * holds text, and it hides a visible error message as soon as the user edits.
 */
package com.belsanex.ganga.ui.usercenter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ClearButtonWatcher
    implements TextWatcher
{

    ClearButtonWatcher(BindEmailDialog bindemaildialog)
    {
        owner = bindemaildialog;
    }

    public final void afterTextChanged(Editable editable)
    {
        if(owner.errorText.getVisibility() == View.VISIBLE)
            owner.errorText.setVisibility(View.INVISIBLE);
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        // Uses the length after the change, so deleting the last character hides the button again.
        if(charsequence.length() > 0)
            owner.clearButton.setVisibility(View.VISIBLE);
        else
            owner.clearButton.setVisibility(View.INVISIBLE);
    }

    private BindEmailDialog owner;
}
