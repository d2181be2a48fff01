package com.belsanex.ganga.ui.usercenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

public final class WaitingDialog extends ProgressDialog {
    private String message;

    public WaitingDialog(Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        if (!hasFocus) {
            dismiss();
        }
    }

    @Override
    public final void show() {
        super.show();
        View view = View.inflate(getContext(), UserCenterManager.getLayout(getContext(), "belsanex_auto_login"), null);
        setContentView(view);
        ((TextView) view.findViewById(findResourceId("user_account"))).setText(message);
        view.findViewById(findResourceId("change_accout")).setVisibility(View.GONE);
    }

    private int findResourceId(String name) {
        return UserCenterManager.getId(getContext(), name);
    }
}
