/*
 * Handles taps on the login screen's account arrow, which opens and closes a drop-down of saved
 * accounts held on LoginActivity. The arrow's tag stores whether the list is open: true collapses
 * it through the activity, otherwise the arrow icon turns upward and the popup opens under the
 * account field.
 */
package com.fentenix.openid.channel.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.fentenix.openid.channel.util.ResourceUtil;

final class AccountArrowClickListener implements View.OnClickListener
{
	final LoginActivity activity;
	AccountArrowClickListener(LoginActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		// The tag is unboxed straight to Boolean, so it must be set before the first tap; a null
		// tag would throw here.
		if ((Boolean) activity.accountArrow.getTag())
			activity.collapseAccountList();
		else
		{
			activity.accountArrow.setTag(true);
			Drawable drawable = ResourceUtil.getDrawable(activity, "ipay_openid_arrow_up");
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			activity.accountArrow.setCompoundDrawables(drawable, null, null, null);
			// The popup is built on first open and reused on later opens.
			if (activity.accountPopup == null)
			{
				activity.initAccountPopup();
			}
			activity.accountPopup.showAsDropDown(activity.accountView);
			activity.accountEdit.clearFocus();
		}
	}
}
