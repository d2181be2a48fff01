package com.belsanex.ganga.ui.usercenter;

import com.belsanex.ganga.core.SFService;

public final class SFServiceStub2 extends SFServiceStub {

    private SFService service;
    public SFServiceStub2(SFService service) {
        super();
        this.service = service;
    }
    @Override
    public final void onStart() {
        service.isShow = true;
        service.mHotspot.showFloatingView();
        service.mHandler.removeMessages(0);
        service.mHandler.sendEmptyMessage(0);
    }

    @Override
    public final void onStop() throws android.os.RemoteException {
        service.isShow = false;
        service.mHotspot.hideFloatingView();
        service.mHandler.removeMessages(0);
    }
    
    @Override
    public final boolean isActive() {
        return service.mHotspot.isFloatingViewShowing();
    }
}
