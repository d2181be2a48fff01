package com.belsanex.ganga.ui.usercenter;

import android.content.Context;
import android.widget.RelativeLayout;

public final class HotspotView extends RelativeLayout {
	public HotspotView(Context context) {
		super(context);

		if (FloatWindowView.iconVisible) {
			setBackgroundResource(UserCenterManager.getDrawable(context, "hotspot"));
		} else if (HotspotManager.positionX == 0) {
			setBackgroundResource(UserCenterManager.getDrawable(context, "float_icon_right"));
		} else {
			setBackgroundResource(UserCenterManager.getDrawable(context, "float_icon_left"));
		}
	}
}
