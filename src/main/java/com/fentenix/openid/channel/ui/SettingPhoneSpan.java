/*
 * A clickable span in the settings center that opens the phone dialer with its number. It is drawn
 * underlined in the text-button color.
 */
package com.fentenix.openid.channel.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.fentenix.openid.channel.util.ResourceUtil;

final class SettingPhoneSpan extends ClickableSpan
{
	final String phone;
	final SettingCenterActivity activity;
	SettingPhoneSpan(SettingCenterActivity activity, String phone)
	{
		this.activity = activity;
		this.phone = phone;
	}
	
	@Override
	public final void onClick(View v)
	{
		// A failure to start the dialer, such as no app handling ACTION_DIAL, is printed and the
		// click is otherwise ignored.
		try
		{
			Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
			activity.startActivity(it);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public final void updateDrawState(TextPaint tp)
	{
		// Default span styling is applied first, so the color and underline below take precedence.
		super.updateDrawState(tp);
		tp.setColor(activity.getResources().getColor(ResourceUtil.getColorId(activity, "ipay_openid_textbtn_normal_color")));
		tp.setUnderlineText(true);
	}
}
