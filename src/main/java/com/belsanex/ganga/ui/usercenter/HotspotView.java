package com.belsanex.ganga.ui.usercenter;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class HotspotView extends RelativeLayout {
	public HotspotView(Context context) {
		super(context);

		// iconVisible takes precedence. Otherwise a view at x 0 uses the right-facing icon and any
		// other x uses the left one.
		if (FloatWindowView.iconVisible) {
			setBackgroundResource(UserCenterManager.getDrawable(context, "hotspot"));
		} else if (HotspotManager.positionX == 0) {
			setBackgroundResource(UserCenterManager.getDrawable(context, "float_icon_right"));
		} else {
			setBackgroundResource(UserCenterManager.getDrawable(context, "float_icon_left"));
		}
		TextView word = new TextView(context);
		word.setText(UserCenterManager.getString(context, "sf_menu"));
		word.setTextColor(Color.BLACK);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_IN_PARENT);
		addView(word, params);
	}
}
