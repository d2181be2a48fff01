package com.belsanex.ganga.ui.usercenter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

final class RegisterLinkSpan extends ClickableSpan {
    private UsernameRegisterDialog dialog;

    RegisterLinkSpan(UsernameRegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
        EmailRegisterDialog regEmailDialog = new EmailRegisterDialog(this.dialog.getContext(), this.dialog.initialAccount);
        regEmailDialog.show();
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
    }
}
