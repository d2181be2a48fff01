/*
 * A span on the find-password screen that opens the dialer with its phone number. It uses the
 * text-button color and has no underline.
 */
package com.fentenix.openid.channel.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.fentenix.openid.channel.util.ResourceUtil;

final class PhoneClickableSpan extends ClickableSpan
{
	final FindPasswordActivity activity;
	final String phone;
	PhoneClickableSpan(FindPasswordActivity activity, String phone)
	{
		this.activity = activity;
		this.phone = phone;
	}
	
	@Override
	public final void onClick(View v)
	{
		// No try/catch surrounds this call, so an exception from startActivity reaches the click
		// dispatcher.
		Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		activity.startActivity(it);
	}
	
	@Override
	public final void updateDrawState(TextPaint tp)
	{
		super.updateDrawState(tp);
		tp.setColor(activity.getResources().getColor(ResourceUtil.getColorId(activity, "ipay_openid_textbtn_normal_color")));
		// Runs after super, so it overrides any underline the default styling set.
		tp.setUnderlineText(false);
	}
}
