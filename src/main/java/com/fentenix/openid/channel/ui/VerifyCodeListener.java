/*
 * An input listener for one dynamic field on NameAuthActivity, described by a PickElement. It acts
 * only when the element's id is "Phone". It stores the number without spaces. If a code request is
 * active and the get-code view shows something other than its default label, it shows a toast,
 * clears the requesting flag, restores the countdown and clears the phone field.
 */
package com.fentenix.openid.channel.ui;

import android.widget.Toast;

import com.fentenix.openid.channel.response.PickElement;
import com.fentenix.openid.channel.util.InputWatcher;
import com.fentenix.openid.channel.util.ResourceUtil;

final class VerifyCodeListener implements InputWatcher.Listener
{
	final NameAuthActivity activity;
	final PickElement element;
	VerifyCodeListener(NameAuthActivity activity, PickElement element)
	{
		this.activity = activity;
		this.element = element;
	}
	
	@Override
	public final void onInputChanged()
	{
		// For any other element id the listener does nothing.
		if (element.getId().equals("Phone"))
		{
			activity.phoneNumber = activity.phoneEdit.getText().toString().trim().replaceAll(" ", "");
			if ((!activity.getCodeView.getText().equals(ResourceUtil.getString(activity, "ipay_openid_get_verifycode")))
					&& (activity.requesting))
			{
				Toast.makeText(activity, ResourceUtil.getString(activity, "ipay_openid_bind_phone_changed"),
						Toast.LENGTH_SHORT).show();
				// requesting is cleared before the countdown is restored, so the active-request
				// check fails on the next edit.
				activity.requesting = false;
				if (activity.countDownTimer != null)
				{
					activity.countDownTimer.cancelAndRestore();
				}
				activity.phoneEdit.setText("");
			}
			// The get-code view is enabled only for an 11-character number that does not start
			// with 0; "13812345678" passes, while "0138123456" fails both tests.
			if (activity.phoneNumber.length() == 11 && activity.phoneNumber.charAt(0) != '0')
			{
				activity.getCodeView.setEnabled(true);
			}
			else
			{
				activity.getCodeView.setEnabled(false);
			}
			
		}
	}
}
