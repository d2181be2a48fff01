/*
 * Link span for agreement text on the one-click registration screen. Tapping it opens
 * CommonWebActivity with the register agreement URL under "key" and 0 under "title", and drawing
 * gives the text a link color and an underline.
 */
package com.fentenix.openid.channel.ui;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.fentenix.openid.channel.net.AgreementProvider;
import com.fentenix.openid.channel.util.ResourceUtil;

final class AgreementSpan extends ClickableSpan {

	final OneRegisterActivity activity;
	
	 AgreementSpan(OneRegisterActivity e) {
		activity = e;
	}

	@Override
    public final void onClick(View v) {
    	Intent intent = new Intent();
    	AgreementProvider.getInstance();
    	intent.putExtra("key", AgreementProvider.getRegisterAgreementUrl());
    	intent.putExtra("title", 0);
    	intent.setClass(activity,CommonWebActivity.class);
    	activity.startActivity(intent);
	}

    @Override
    public final void updateDrawState(TextPaint ds) {
    	super.updateDrawState(ds);
    	// The color comes from a named color resource, and the underline is forced on whatever the
    	// base style was.
    	ds.setColor(ResourceUtil.getColor(activity,"ipay_openid_link_text_color"));
    	ds.setUnderlineText(true);
    }
}
