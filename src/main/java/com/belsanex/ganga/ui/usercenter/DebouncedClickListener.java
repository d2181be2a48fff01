/*
 * Wraps a click handler so that onNoDoubleClick runs only when more than 1000 ms have passed since
 * the previous click.
 */
package com.belsanex.ganga.ui.usercenter;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    private final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    public void onNoDoubleClick(View v) {
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - this.lastClickTime > MIN_CLICK_DELAY_TIME) {
            onNoDoubleClick(v);
        }
        // The time is recorded even for suppressed clicks, so steady tapping keeps being ignored;
        // for example, with clicks at 5000, 5600 and 6400 ms, only the first one runs.
        this.lastClickTime = currentTime;
    }
}
