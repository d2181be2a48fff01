package com.belsanex.ganga.ui.usercenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public final class AutoLoginDialog extends ProgressDialog {
    private String accountName;

    public AutoLoginDialog(Context context, String userNickName) {
        super(context);
        accountName = userNickName;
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
        ((TextView) view.findViewById(findResourceId("user_account"))).setText(accountName);
        ((Button) view.findViewById(findResourceId("change_accout"))).setVisibility(View.GONE);
    }

    private int findResourceId(String name) {
        return UserCenterManager.getId(getContext(), name);
    }
}
