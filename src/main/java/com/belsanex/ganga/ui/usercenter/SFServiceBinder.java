/*
 * Binder side of SFService that starts and stops its floating view. onStart sets isShow, shows the
 * view and restarts the HANDLE_CHECK_ACTIVITY poll, removing queued checks first so a repeated
 * start leaves a single pending check. onStop clears isShow, hides the view and removes the
 * pending check, ending the loop. isActive reports whether the view is showing.
 */
package com.belsanex.ganga.ui.usercenter;

import com.belsanex.ganga.core.SFService;

public final class SFServiceBinder extends SFServiceStub {

    private SFService service;
    public SFServiceBinder(SFService service) {
        super();
        this.service = service;
    }
    @Override
    public final void onStart() {
        service.isShow = true;
        service.mHotspot.showFloatingView();
        service.mHandler.removeMessages(SFService.HANDLE_CHECK_ACTIVITY);
        service.mHandler.sendEmptyMessage(SFService.HANDLE_CHECK_ACTIVITY);
    }

    @Override
    public final void onStop() throws android.os.RemoteException {
        service.isShow = false;
        service.mHotspot.hideFloatingView();
        service.mHandler.removeMessages(SFService.HANDLE_CHECK_ACTIVITY);
    }
    
    @Override
    public final boolean isActive() {
        return service.mHotspot.isFloatingViewShowing();
    }
}
