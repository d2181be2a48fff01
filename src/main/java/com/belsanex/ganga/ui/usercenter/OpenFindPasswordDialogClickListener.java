package com.belsanex.ganga.ui.usercenter;

import android.view.View;

final class OpenFindPasswordDialogClickListener extends DebouncedClickListener {
    private FindPasswordDialog2 dialog;

    OpenFindPasswordDialogClickListener(FindPasswordDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onNoDoubleClick(View v) {
        this.dialog.dismiss();
        FindPasswordDialog3 dialog = new FindPasswordDialog3(this.dialog.getContext(), this.dialog.message);
        dialog.show();
    }
}
