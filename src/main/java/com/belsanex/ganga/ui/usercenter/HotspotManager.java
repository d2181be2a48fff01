package com.belsanex.ganga.ui.usercenter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.belsanex.ganga.usercenter.SFUserCenter;

/**
 * Single shared instance. The view, position, size, state and edge are static, so the listeners
 * and the view read the same values.
 */
public final class HotspotManager implements View.OnClickListener, HotspotListener {
	public static int size = 0;
	public static FloatState state;
	public static int positionX = 0;

	public static int positionY = 10;
	public static EdgeSide edge;
	public static FloatWindowView floatingView;
	private static HotspotManager instance;
	private static WindowManager windowManager;
	private static Context context;
	private PopupWindow popup;

	/**
	 * Logs and returns null until create has been called.
	 */
	public static HotspotManager getInstance() {
		if (instance == null) {
			UserLog.log("Please create hotspot first");
		}
		return instance;
	}

	/**
	 * size becomes 50 dp in pixels, and the window starts two fifths down the screen; a height of
	 * 1920 gives y 768.
	 */
	private HotspotManager(WindowManager wm, Context ctx) {
		windowManager = wm;
		context = ctx;

		state = FloatState.Close;
		edge = EdgeSide.Left;

		size = dpToPx(50, context);
		dpToPx(150, context);
		dpToPx(250, context);
		dpToPx(45, context);
		positionY = screenHeight() * 2 / 5;
	}

	/**
	 * Only the first call's WindowManager and Context are kept. Later calls return the same
	 * instance.
	 */
	public static HotspotManager create(WindowManager wm, Context ctx) {
		if (instance == null) {
			instance = new HotspotManager(wm, ctx);
		}
		return instance;
	}

	public final void showFloatingView() {
		UserLog.log("BuoyWindow showFloatingView");
		// The view is added only once, so repeated calls never create a second overlay. The hide
		// timer restarts on every call.
		if (floatingView == null) {
			int type;
			type = WindowManager.LayoutParams.TYPE_PHONE;
			int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
			int format = PixelFormat.TRANSLUCENT;
			WindowManager.LayoutParams param = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type, flags, format);
			param.gravity = Gravity.LEFT | Gravity.TOP;
			param.width = size;
			param.height = size;
			param.x = positionX;
			param.y = positionY;

			floatingView = new FloatWindowView(context);
			floatingView.setTouchListener(this);
			windowManager.addView(floatingView, param);

			// position holds the view's centre, here half the size on both axes.
			floatingView.position = new Point(size / 2, size / 2);

			state = FloatState.Close;
		}
		FloatWindowView.autoHideDisabled = false;
		FloatWindowView.startHideTimer();
	}

	public final void hideFloatingView() {
		UserLog.log("BuoyWindow hideFloatingView");
		if (floatingView != null) {
			// The popup shown from this view is dismissed before the view leaves the window
			// manager.
			if (popup != null) {
				int animStyle = UserCenterManager.getStyle(context, "sf_floating_menu_hide_anim_style");
				popup.setAnimationStyle(animStyle);
				popup.dismiss();
			}
			windowManager.removeView(floatingView);
			floatingView = null;
		}
	}

	public static boolean isFloatingViewShowing() {
		return floatingView != null;
	}

	@Override
	public final void moveTo(Rect rect, boolean useAnimation) {

		if (floatingView != null) {
			WindowManager.LayoutParams param = (WindowManager.LayoutParams) floatingView.getLayoutParams();
			Rect oldRect = getRect(param);

			param.x = rect.left;
			param.y = rect.top;
			param.width = rect.width();
			param.height = rect.height();
			// Check the region
			if (param.x < 0) {
				param.x = 0;
			}

			if (param.y < 0) {
				param.y = 0;
			}

			if (param.x + param.width > screenWidth()) {
				param.x = screenWidth() - param.width;
			}

			if (param.y + param.height > screenHeight()) {
				param.y = screenHeight() - param.height;
			}

			// Only a horizontal move animates. The animator updates x every frame, and the side is
			// set when the animation ends.
			if (useAnimation && Math.abs(oldRect.left - rect.left) > 0) {
				ValueAnimator animate = ValueAnimator.ofInt(new int[] { oldRect.left, rect.left });
				ValueAnimator.AnimatorUpdateListener updateListener = new HotspotUpdateListener(this);
				animate.addUpdateListener(updateListener);
				Animator.AnimatorListener animatorListener = new HotspotAnimatorListener(this, rect);
				animate.addListener(animatorListener);
				animate.setDuration(500L);
				animate.start();
			} else {

				updateEdge(param);
				Rect newRect = getRect(param);
				floatingView.position.x = newRect.centerX();
				floatingView.position.y = newRect.centerY();
			}

			return;
		}
	}

	/**
	 * Picks the side from the window position and then pushes param to the window manager. Callers
	 * rely on this call to apply layout changes.
	 */
	static void updateEdge(WindowManager.LayoutParams param) {
		if (param.x == 0) {

			edge = EdgeSide.Left;
		} else if (param.x + param.width == screenWidth()) {
			edge = EdgeSide.Right;
		} else {

			edge = EdgeSide.Invalid;
		}

		windowManager.updateViewLayout(floatingView, param);
	}

	@Override
	public final void showMenu() {
		// Auto-hide is suspended while the menu is open; showFloatingView turns it back on.
		FloatWindowView.autoHideDisabled = true;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int layoutId = UserCenterManager.getLayout(context, "belsanex_floating_menu");
		View popupView = inflater.inflate(layoutId, null);

		int id = UserCenterManager.getId(context, "personal");
		popupView.findViewById(id).setOnClickListener(this);
		id = UserCenterManager.getId(context, "uservice");
		popupView.findViewById(id).setOnClickListener(this);

		// The popup takes the floating view's height so it lines up beside it.
		popup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, floatingView.getHeight());

		int gravity;
		int xPosition;
		int yPosition;
		int popup_animation_id;

		// On the right edge the popup uses RIGHT gravity and the hide style. Any other edge opens
		// it to the right of the view.
		if (edge == EdgeSide.Right) {
			gravity = Gravity.RIGHT;
			xPosition = floatingView.getLeft() + floatingView.getWidth();
			yPosition = 0;
			popup_animation_id = UserCenterManager.getStyle(context, "sf_floating_menu_hide_anim_style");
		} else {
			gravity = Gravity.LEFT;
			xPosition = floatingView.getRight();
			yPosition = 0;
			popup_animation_id = UserCenterManager.getStyle(context, "sf_floating_menu_show_anim_style");
		}

		popup.setAnimationStyle(popup_animation_id);

		Log.i("Hotspot", "openHot at xPosition = " + xPosition + ", yPosition = " + yPosition);
		popup.showAtLocation(floatingView, gravity, xPosition, yPosition);

		floatingView.setState(FloatState.Open);
	}

	@Override
	public final void hideMenu() {
		// Requires showMenu to have run first, since popup is null until then.
		popup.dismiss();

		floatingView.setState(FloatState.Close);
	}

	public static int screenWidth() {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	private static int screenHeight() {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Rounds to the nearest pixel: 50 dp at density 2.75 gives 138.
	 */
	private static int dpToPx(int dps, Context context) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dps * scale + 0.5F);
	}

	/**
	 * Window params use x and y, and relative params use margins. Any other type is treated as
	 * placed at the origin.
	 */
	public static Rect getRect(ViewGroup.LayoutParams param) {

		Rect rect;
		if (param instanceof WindowManager.LayoutParams) {
			WindowManager.LayoutParams layout = (WindowManager.LayoutParams) param;
			rect = new Rect(layout.x, layout.y, layout.x + layout.width, layout.y + layout.height);
		} else if (param instanceof RelativeLayout.LayoutParams) {
			RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) param;
			rect = new Rect(layout.leftMargin, layout.topMargin, layout.leftMargin + layout.width, layout.topMargin + layout.height);
		} else {
			rect = new Rect(0, 0, param.width, param.height);
		}
		return rect;
	}

	/**
	 * Every click closes the menu, including clicks on ids other than the two menu items.
	 */
	@Override
	public final void onClick(View v) {

		int id = v.getId();

		if (id == UserCenterManager.getId(context, "personal")) {
			SFUserCenter.instance().viewUserInfo(floatingView.getContext());

		} else if (id == UserCenterManager.getId(context, "uservice")) {
			SFUserCenter.instance().userService(floatingView.getContext());

		}

		hideMenu();
	}
}
