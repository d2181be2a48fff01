/*
 * Collapses LoginActivity's account list whenever the account popup is dismissed, so the arrow's
 * state follows the popup however it closed.
 */
package com.fentenix.openid.channel.ui;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener
{
	final LoginActivity activity;
	PopupDismissListener(LoginActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onDismiss()
	{
		activity.collapseAccountList();
	}
}
