/*
 * Deletes one saved account from the drop-down: it removes the entry at the position given at
 * construction, saves the shortened list through MainSdk, redraws the adapter and posts a message
 * carrying the removed username to the adapter's handler.
 */
package com.fentenix.openid.channel.ui;

import android.os.Message;
import android.view.View;

import com.fentenix.openid.channel.MainSdk;
import com.fentenix.openid.channel.account.UserAccount;

final class AccountRemoveListener implements View.OnClickListener
{
	final AccountListAdapter adapter;
	final UserAccount account;
	final int position;
	AccountRemoveListener(AccountListAdapter adapter, UserAccount account, int position)
	{
		this.adapter = adapter;
		this.account = account;
		this.position = position;
	}
	
	@Override
	public final void onClick(View v)
	{
		Message msg = adapter.handler.obtainMessage();
		// The handler receives -1 in arg1 and the username in obj.
		msg.arg1 = -1;
		msg.obj = account.getUsername();
		adapter.items.remove(position);
		// The getInstance result is unused; saveUserList is static and receives the list after the
		// removal.
		MainSdk.getInstance();
		MainSdk.saveUserList(adapter.items);
		adapter.notifyDataSetChanged();
		adapter.handler.sendMessage(msg);
	}
}
