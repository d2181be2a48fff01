/*
 * Selects the tapped saved account by its list position through LoginActivity, then closes the
 * account popup if it is showing.
 */
package com.fentenix.openid.channel.ui;

import android.view.View;
import android.widget.AdapterView;

final class AccountItemClickListener implements AdapterView.OnItemClickListener
{
	final LoginActivity activity;
	AccountItemClickListener(LoginActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		activity.selectAccount(position);
		// The null check covers a click arriving when no popup has been created.
		if (activity.accountPopup != null && activity.accountPopup.isShowing())
		{
			activity.accountPopup.dismiss();
		}
	}
}
