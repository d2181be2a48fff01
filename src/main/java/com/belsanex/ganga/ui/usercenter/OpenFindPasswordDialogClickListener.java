package com.belsanex.ganga.ui.usercenter;

import android.view.View;

final class OpenFindPasswordDialogClickListener extends DebouncedClickListener {
    private FindPasswordByOthersDialog dialog;

    OpenFindPasswordDialogClickListener(FindPasswordByOthersDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onNoDoubleClick(View v) {
        // The current dialog is closed first, so only the verify dialog remains on screen.
        this.dialog.dismiss();
        // The local variable shadows the field, so the field is reached through this.
        AccountVerifyDialog dialog = new AccountVerifyDialog(this.dialog.getContext(), this.dialog.account);
        dialog.show();
    }
}
