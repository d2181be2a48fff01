/*
 * A link span on the registration screen that opens the register agreement in CommonWebActivity.
 * The URL is passed under extra "key" and 0 under "title". The link is drawn underlined in the
 * link text color.
 */
package com.fentenix.openid.channel.ui;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.fentenix.openid.channel.util.ResourceUtil;
import com.fentenix.openid.channel.net.AgreementProvider;

final class RegisterAgreementSpan extends ClickableSpan
{
	final RegisterActivity activity;
	RegisterAgreementSpan(RegisterActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		Intent it = new Intent();
		// The getInstance result is unused; getRegisterAgreementUrl is static.
		AgreementProvider.getInstance();
		it.putExtra("key", AgreementProvider.getRegisterAgreementUrl());
		it.putExtra("title", 0);
		it.setClass(activity, CommonWebActivity.class);
		activity.startActivity(it);
	}
	
	@Override
	public final void updateDrawState(TextPaint tp)
	{
		super.updateDrawState(tp);
		// This color comes from ResourceUtil.getColor directly, rather than from a color id
		// resolved through the activity's resources.
		tp.setColor(ResourceUtil.getColor(activity, "ipay_openid_link_text_color"));
		tp.setUnderlineText(true);
	}
}
