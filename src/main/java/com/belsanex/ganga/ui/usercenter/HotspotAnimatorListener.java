package com.belsanex.ganga.ui.usercenter;

import android.animation.Animator;
import android.graphics.Rect;

final class HotspotAnimatorListener implements Animator.AnimatorListener {
	private HotspotManager owner;
	private final Rect targetRect;

	HotspotAnimatorListener(HotspotManager owner, Rect targetRect) {
		this.owner = owner;
		this.targetRect = targetRect;
	}

	@Override
	public final void onAnimationCancel(Animator animation) {
		// Cancelling returns to Close without updating the edge.
		HotspotManager.state = FloatState.Close;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		// Only a rect touching x 0 or the screen's right edge sets a side. Otherwise edge stays
		// Invalid from onAnimationStart.
		if (targetRect.left == 0) {
			HotspotManager.edge = EdgeSide.Left;
		} else if (targetRect.right == owner.screenWidth()) {
			HotspotManager.edge = EdgeSide.Right;
		} else {
			UserLog.log("End move hostpot : INVALID Direction");
		}

		HotspotManager.state = FloatState.Close;
	}

	@Override
	public final void onAnimationRepeat(Animator animation) {
	}

	@Override
	public final void onAnimationStart(Animator animation) {
		HotspotManager.state = FloatState.Animating;
		HotspotManager.edge = EdgeSide.Invalid;
	}
}
