package com.fentenix.openid.channel.ui;

import android.widget.CompoundButton;

/**
 * 下次不再提醒：按用户名记下（以字符串保存），登录时不再进入绑定手机
 */
final class RemindCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final BindPhoneActivity activity;

	RemindCheckListener(BindPhoneActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		activity.accountStorage.putString(activity.account.getUsername(), isChecked ? "1" : null);
	}
}
