package com.belsanex.ganga.ui.usercenter;

import android.view.View;

/**
 * Toggles the history dropdown. The open state lives in the static
 * UserLoginDialog.accountListShown, so every listener instance and the input watcher share one
 * flag.
 */
final class AccountDropdownClickListener extends DebouncedClickListener {
    private UserLoginDialog loginView;

    AccountDropdownClickListener(UserLoginDialog loginView) {
        this.loginView = loginView;
    }

    @Override
    public final void onNoDoubleClick(View v) {
        if (UserLoginDialog.accountListShown) {
            this.loginView.accountList.setVisibility(View.INVISIBLE);
            UserLoginDialog.accountListShown = false;
            return;
        }
        // History is reloaded on every open, so accounts saved since the last open appear. The
        // adapter's list and historyAccounts must stay the same list for item clicks.
        this.loginView.historyAccounts = AccountHistory.loadHistory(UserLoginDialog.context);
        this.loginView.accountList.setAdapter(
                new HistoryAccountAdapter(UserLoginDialog.context, this.loginView.historyAccounts));
        this.loginView.accountList.setVisibility(View.VISIBLE);
        UserLoginDialog.accountListShown = true;
    }
}
