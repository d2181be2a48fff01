/*
 * Reacts to edits of BindPhoneActivity's phone field. It stores the number without spaces. If a
 * code was requested and the get-code button shows something other than its default label, it
 * shows a toast, cancels the countdown, clears the code field and disables submit. Get-code is
 * then enabled only for valid-looking numbers.
 */
package com.fentenix.openid.channel.ui;

import android.widget.Toast;

import com.fentenix.openid.channel.util.InputWatcher;
import com.fentenix.openid.channel.util.ResourceUtil;

final class PhoneWatcher implements InputWatcher.Listener
{
	final BindPhoneActivity activity;
	PhoneWatcher(BindPhoneActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onInputChanged()
	{
		activity.phone = activity.phoneInput.getText().toString().trim().replaceAll(" ", "");
		// The label differs from the default text while a countdown is shown, so both checks
		// together detect a request in progress.
		if (!activity.getCodeButton.getText().equals(ResourceUtil.getString(activity, "ipay_openid_get_verifycode"))
				&& activity.codeRequested)
		{
			Toast.makeText(activity, ResourceUtil.getString(activity, "ipay_openid_bind_phone_changed"), Toast.LENGTH_SHORT).show();
			activity.cancelCountdown();
			if (activity.countdown != null)
			{
				activity.countdown.cancelAndRestore();
			}
			activity.verifyInput.setText("");
			activity.submitButton.setEnabled(false);
		}
		// For example, "13812345678" (11 characters, first not '0') enables the button, while
		// "01234567890" or a 10-character entry disables it.
		if (activity.phone.length() == 11 && activity.phone.charAt(0) != '0')
			activity.getCodeButton.setEnabled(true);
		else
			activity.getCodeButton.setEnabled(false);
		// Submit state is refreshed on every edit, after any reset above.
		activity.updateSubmitState();
	}
}
