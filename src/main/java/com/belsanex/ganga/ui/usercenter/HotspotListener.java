package com.belsanex.ganga.ui.usercenter;

import android.graphics.Rect;

/**
 * Callbacks the floating view uses to open, move and close its menu.
 */
public interface HotspotListener {
	void showMenu();

	void moveTo(Rect rect, boolean flag);

	void hideMenu();
}
