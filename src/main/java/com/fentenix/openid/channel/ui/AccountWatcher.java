/*
 * Reacts to edits of the account field on FindPasswordActivity. It stores the trimmed account with
 * all spaces removed. If a code request is active and the get-code button no longer shows its
 * default label, it cancels the countdown, clears the tip and the code field, and disables submit.
 * Get-code is enabled only for accounts of four or more characters.
 */
package com.fentenix.openid.channel.ui;

import android.content.Context;
import android.widget.Toast;

import com.fentenix.openid.channel.MainSdk;
import com.fentenix.openid.channel.util.InputWatcher;
import com.fentenix.openid.channel.util.ResourceUtil;

final class AccountWatcher implements InputWatcher.Listener
{
	final FindPasswordActivity activity;
	AccountWatcher(FindPasswordActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onInputChanged()
	{
		Context context = MainSdk.getInstance().getAppContext();
		activity.account = activity.accountInput.getText().toString().trim().replace(" ", "");
		// Both tests must pass; the label is compared against the localized default text.
		if (!activity.getCodeButton.getText().equals(ResourceUtil.getString(context, "ipay_openid_get_verifycode"))
				&& activity.requesting)
		{
			Toast.makeText(context, ResourceUtil.getString(context, "ipay_openid_account_changed_hint"), Toast.LENGTH_SHORT).show();
			activity.requesting = false;
			if (activity.countdown != null)
			{
				activity.countdown.cancelAndRestore();
			}
			activity.accountRow.setTip("");
			activity.verifyInput.setText("");
			activity.submitButton.setEnabled(false);
		}
		// For example, "ab c" becomes "abc" and keeps the button disabled, while "ab cd" becomes
		// "abcd" and enables it.
		if (activity.account.length() >= 4)
			activity.getCodeButton.setEnabled(true);
		else
			activity.getCodeButton.setEnabled(false);
	}
}
