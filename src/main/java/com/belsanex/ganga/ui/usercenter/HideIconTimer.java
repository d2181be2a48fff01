/*
 * Counts down the auto-hide delay started by FloatWindowView.startHideTimer. When it ends, it
 * switches the floating icon to an edge-tucked drawable through FloatWindowView's shared static
 * fields.
 */
package com.belsanex.ganga.ui.usercenter;

import android.os.CountDownTimer;

final class HideIconTimer extends CountDownTimer {

	HideIconTimer(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	@Override
	public final void onTick(long millisUntilFinished) {
	}

	@Override
	public final void onFinish() {
		UserLog.log("mWindowchangView onFinish");

		if (FloatWindowView.autoHideDisabled || FloatWindowView.dragging) { // 已隐藏或拖动时不处理自动隐藏
			return;
		}
		// needsIconRefresh tells the next closed-state touch to restore the "hotspot" drawable.
		// autoHideDisabled keeps the timer from being re-armed until that touch.
		FloatWindowView.needsIconRefresh = true;
		FloatWindowView.iconVisible = false;
		FloatWindowView.autoHideDisabled = true;
		// An icon whose positionX lies in the left half of the screen gets "float_icon_right";
		// otherwise it gets "float_icon_left".
		if (HotspotManager.positionX < HotspotManager.getInstance()
				.screenWidth() / 2) {
			FloatWindowView.floatIcon.setBackgroundResource(UserCenterManager.getDrawable(
					FloatWindowView.appContext, "float_icon_right"));
		} else {
			FloatWindowView.floatIcon.setBackgroundResource(UserCenterManager.getDrawable(
					FloatWindowView.appContext, "float_icon_left"));
		}
		FloatWindowView.floatIcon.invalidate();
	}
}
