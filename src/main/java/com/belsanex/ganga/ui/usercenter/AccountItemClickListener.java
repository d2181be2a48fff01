package com.belsanex.ganga.ui.usercenter;

import android.view.View;
import android.widget.AdapterView;

final class AccountItemClickListener implements AdapterView.OnItemClickListener {
    private UserLoginDialog loginView;

    AccountItemClickListener(UserLoginDialog loginView) {
        this.loginView = loginView;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // The index is valid only because historyAccounts is the same list handed to the adapter
        // when the dropdown opened.
        UserLoginDialog.accountInput.setText((CharSequence) this.loginView.historyAccounts.get(index));
        this.loginView.accountList.setVisibility(View.INVISIBLE);
        // Keeps the shared flag in step with the hidden list.
        UserLoginDialog.accountListShown = false;
    }
}
