/*
 * Polls once a second for SFService to keep the floating view in step with the foreground state.
 * While isShow is set, the view is shown when service.isSelf() returns true and hidden otherwise;
 * with isShow false nothing is toggled. Each check schedules the next one through
 * service.mHandler, so the loop runs until HANDLE_CHECK_ACTIVITY messages are removed, as
 * SFServiceBinder.onStop does.
 */
package com.belsanex.ganga.ui.usercenter;

import android.os.Handler;
import android.os.Message;

import com.belsanex.ganga.core.SFService;

public final class HotspotHandler extends Handler {

    private SFService service;
    
    public HotspotHandler(SFService service) {
        super();
        this.service = service;
    }
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case SFService.HANDLE_CHECK_ACTIVITY: {

            if (service.isSelf()) {
                if (service.isShow) {
                    if (!service.mHotspot.isFloatingViewShowing()) {
                        service.mHotspot.showFloatingView();
                        UserLog.log("mHandler: # show #  floating view");
                    }
                }
            } else {
                if (service.isShow && service.mHotspot.isFloatingViewShowing()){       
                        service.mHotspot.hideFloatingView();
                        UserLog.log("mHandler: # hide #  floating view");
                }
            }
            service.mHandler.sendEmptyMessageDelayed(SFService.HANDLE_CHECK_ACTIVITY, 1000);
            break;
        }
        }
    }
}
