/*
 * Handles a tap on the register link: it closes the login dialog and opens a
 * UsernameRegisterDialog prefilled with the text in the shared account field.
 */
package com.belsanex.ganga.ui.usercenter;

import android.text.style.ClickableSpan;
import android.view.View;

final class RegisterSpan extends ClickableSpan {
     RegisterSpan(UserLoginDialog dialog2) {
        this.dialog = dialog2;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
        UsernameRegisterDialog usernameRegisterDialog = new UsernameRegisterDialog(dialog.getContext(), UserLoginDialog.accountInput.getText().toString());
        usernameRegisterDialog.show();
    }

    private UserLoginDialog dialog;
}
