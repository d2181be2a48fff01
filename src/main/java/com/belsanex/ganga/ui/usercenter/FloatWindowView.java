/*
 * Draws and drives the floating hotspot icon shown above other windows. While HotspotManager.state
 * is Close, touches drag the window. A short tap opens the menu, and any other release snaps the
 * icon to the nearer screen side. While Open, a tap on the icon closes the menu. A shared
 * HideIconTimer swaps the icon to a tucked drawable after seven seconds. It reads and writes the
 * static fields here, so only one icon's state is tracked at a time.
 */
package com.belsanex.ganga.ui.usercenter;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public final class FloatWindowView extends RelativeLayout {
	private float lastRawX;
	private float lastRawY;
	private float downRawX;
	private float downRawY;
	private long downTime;// 刚触摸时的时间
	public Point position;
	private HotspotListener touchListener;
	/**
	 * Static so HideIconTimer can change the drawable; each new FloatWindowView replaces it.
	 */
	static HotspotView floatIcon;
	static Context appContext;
	public static Boolean iconVisible = true;// 图标是否以正常样式显示
	public static Boolean autoHideDisabled = false;// 图标自动隐藏后置为true
	/**
	 * Set by the timer when it tucks the icon. The next closed-state touch restores the normal
	 * drawable and clears it.
	 */
	public static Boolean needsIconRefresh = false;
	/**
	 * True from ACTION_MOVE until ACTION_UP; the timer skips hiding while it is set.
	 */
	public static Boolean dragging = false;
	/**
	 * One timer shared by every view, created on first use by startHideTimer.
	 */
	private static CountDownTimer hideTimer = null;

	public FloatWindowView(Context context) {
		super(context);
		this.appContext = context;
		floatIcon = new HotspotView(getContext());
		android.widget.RelativeLayout.LayoutParams viewParams = new android.widget.RelativeLayout.LayoutParams(HotspotManager.size, HotspotManager.size);
		floatIcon.setLayoutParams(viewParams);
		addView(floatIcon);
		position = new Point(0, 0);
		if (!autoHideDisabled) {
			startHideTimer();
		}
	}

	// 开启自动隐藏图标的计时器
	public static void startHideTimer() {
		UserLog.log("mWindowchangView");
		// Restarting cancels any running countdown first, so each call gives the full seven
		// seconds again. The four-second tick interval has no visible effect because onTick is
		// empty.
		if (hideTimer == null) {
			hideTimer = new HideIconTimer(7 * 1000, 4 * 1000);
		} else {
			hideTimer.cancel();
		}
		hideTimer.start();
	}

	public final void setState(FloatState state) {
		// A Close request while Open only flips the state. While already Close, it resets the
		// icon's margins to zero and makes the icon the only child view.
		if (state == FloatState.Close) {
			if (HotspotManager.state == FloatState.Open) {
				HotspotManager.state = FloatState.Close;
			} else if (HotspotManager.state == FloatState.Close) {
				android.widget.RelativeLayout.LayoutParams viewParams = (android.widget.RelativeLayout.LayoutParams) floatIcon.getLayoutParams();
				viewParams.setMargins(0, 0, 0, 0);
				removeAllViews();
				addView(floatIcon, viewParams);
			}
		} else if (state == FloatState.Open) {
			if (HotspotManager.state == FloatState.Close) {
				HotspotManager.state = FloatState.Open;
			}
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		switch (HotspotManager.state) {
		case Close:
			// Any closed-state touch re-enables auto-hide, so the timer re-armed at ACTION_UP can
			// tuck the icon again.
			autoHideDisabled = false;// 重新设置自动隐藏
			if (needsIconRefresh) { // 如果未点击图标，超时情况恢复图标布局
				iconVisible = true;
				needsIconRefresh = false;
				floatIcon.setBackgroundResource(UserCenterManager.getDrawable(
						FloatWindowView.appContext, "hotspot"));
				floatIcon.invalidate();
			}
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Raw screen coordinates are needed because the window moves under the finger
				// while dragging, which would shift view-relative coordinates.
				lastRawX = event.getRawX(); // 获取触摸事件触摸位置的原始X坐标
				lastRawY = event.getRawY();
				downRawX = event.getRawX(); // 获取触摸事件触摸位置的原始X坐标
				downRawY = event.getRawY();
				downTime = System.currentTimeMillis(); // 设置刚按下时的时间
				break;
			case MotionEvent.ACTION_UP:
				UserLog.log("MotionEvent.ACTION_UP");
				dragging = false;
				// Saves the last raw Y seen during the gesture as the icon's vertical position.
				HotspotManager.positionY = (int) lastRawY;
				if (!autoHideDisabled) {
					startHideTimer();
				}
				// 继续按 ACTION_CANCEL 处理
			case MotionEvent.ACTION_CANCEL: {
				lastRawX = event.getRawX();
				lastRawY = event.getRawY();
				final int maxOffset = 10; // 设置最大误差值为10像素
				final int transformTime = 200; // 设置点击最长时间200毫秒
				int offsetX = (int) Math.abs(event.getRawX() - downRawX); // x轴上的偏移量
				int offsetY = (int) Math.abs(event.getRawY() - downRawY); // y轴上的偏移量

				// 按下时间小于200毫秒且偏移量小于10时视为点击
				boolean isClick = System.currentTimeMillis() - downTime < transformTime
						&& offsetX < maxOffset && offsetY < maxOffset;
				// Example: a release 150 ms after the press, 4 px from the start, is a tap and
				// opens the menu if the icon sits on a valid edge. A release at 250 ms, or 12 px
				// away, is handled as a drag release instead.
				if (isClick && HotspotManager.edge != EdgeSide.Invalid) {
					if (touchListener != null) {
						touchListener.showMenu();
					}
				} else {
					Rect rect = HotspotManager.getRect((WindowManager.LayoutParams) getLayoutParams());
					int buttonWidth = rect.width(); // 悬浮按钮的宽度
					// 未贴边时吸附到较近的一侧
					if (rect.left > 0 && rect.right < HotspotManager.getInstance().screenWidth()) {
						// Only an icon touching neither side is snapped. Example: on a 1080-wide
						// screen, an icon 120 wide at left 700 has its centre at 760, which is
						// more than 540. It moves to left 960 and right 1080, and positionX
						// becomes 960. A centre of 300 would send it to x 0.
						if (rect.centerX() > HotspotManager.getInstance().screenWidth()/2) {
							rect.right = HotspotManager.getInstance().screenWidth();
							rect.left = rect.right - buttonWidth; // 计算当前将要摆放的窗口的左上角X坐标
							HotspotManager.positionX = rect.left;
						} else {
							HotspotManager.positionX = 0;
							rect.left = 0;
							rect.right = rect.left + buttonWidth; // 计算当前将要摆放的窗口的右上角X坐标
						}
						if (touchListener != null) {
							touchListener.moveTo(rect, true);
						}
					}
				}
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				dragging = true;
				// Offsets are measured from the previous event, not from the press, so each event
				// moves the window only by the finger's latest step. For example, lastRawX 200 and
				// getRawX 215 add 15 to params.x.
				int offsetX = (int) (event.getRawX() - lastRawX); // 获取触摸点X坐标与原始X坐标的偏移量
				int offsetY = (int) (event.getRawY() - lastRawY);
				WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
				params.x = offsetX + params.x; // 更新窗口位置的X坐标
				params.y = offsetY + params.y;
				Rect rect = HotspotManager.getRect(params);
				lastRawX = event.getRawX(); // 获取触摸点的原始X坐标
				lastRawY = event.getRawY();
				if (touchListener != null) {
					touchListener.moveTo(rect, false);
				}
				break;
			}
			}
			break;
		case Open:
			// Any open-state touch restores the normal drawable and re-enables auto-hide.
			iconVisible = true;
			autoHideDisabled = false;
			floatIcon.setBackgroundResource(UserCenterManager.getDrawable(
					FloatWindowView.appContext, "hotspot"));
			floatIcon.invalidate();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The open layout is not dragged, so view-relative coordinates are enough here.
				downRawX = event.getX();
				downRawY = event.getY();
				downTime = System.currentTimeMillis();
				lastRawX = event.getX(); // 获取触摸事件触摸位置的X坐标
				lastRawY = event.getY(); // 获取触摸事件触摸位置的Y坐标
				break;
			case MotionEvent.ACTION_MOVE:
				lastRawX = event.getX(); // 获取触摸事件触摸位置的X坐标
				lastRawY = event.getY();
				break;
			case MotionEvent.ACTION_UP: {
				lastRawX = event.getX();
				lastRawY = event.getY();
				final int maxOffset = 10; // 设置最大误差值为10像素
				final int transformTime = 200; // 设置点击最长时间200毫秒
				int offsetX = (int) Math.abs(event.getX() - downRawX); // x轴上的偏移量
				int offsetY = (int) Math.abs(event.getY() - downRawY); // y轴上的偏移量

				// 按下时间小于200毫秒且偏移量小于10时视为点击
				boolean isClick = System.currentTimeMillis() - downTime < transformTime
						&& offsetX < maxOffset && offsetY < maxOffset;
				if (isClick) {
					// A tap inside the icon's rectangle closes the menu. A tap elsewhere goes to
					// RelativeLayout's default handling, and its result is returned instead of
					// true.
					Rect rect = HotspotManager.getRect(floatIcon.getLayoutParams());
					RectF buttonRect = new RectF(rect);

					if (buttonRect.contains(event.getX(), event.getY())) {
						if (touchListener != null) {
							touchListener.hideMenu();
						}
					} else {
						return super.onTouchEvent(event);
					}
				}
				break;
			}
			}
			break;
		case Animating:
			break;
		default:
			break;
		}
		// Returning true consumes the gesture, so the later MOVE and UP events keep arriving here.
		return true;
	}

	public final void setTouchListener(HotspotListener listener) {
		this.touchListener = listener;
	}

}
