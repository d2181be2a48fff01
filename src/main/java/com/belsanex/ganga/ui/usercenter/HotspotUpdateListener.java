package com.belsanex.ganga.ui.usercenter;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.WindowManager;

final class HotspotUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	private HotspotManager owner;

	HotspotUpdateListener(HotspotManager owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		// Each frame moves only x. updateEdge applies the layout, and position follows the new
		// centre, so the edge reads Invalid while the view is moving.
		int x = (Integer) animation.getAnimatedValue();

		WindowManager.LayoutParams param = (WindowManager.LayoutParams) HotspotManager.floatingView.getLayoutParams();
		param.x = x;
		owner.updateEdge(param);
		Rect newRect = owner.getRect(param);
		HotspotManager.floatingView.position.x = newRect.centerX();
		HotspotManager.floatingView.position.y = newRect.centerY();
	}

}
