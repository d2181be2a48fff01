/*
 * Keeps SFUserCenter.mSFService in step with the service binding. The field holds the interface
 * from SFServiceStub.asInterface while connected and is set to null on disconnect, so code using
 * that field must expect null.
 */
package com.belsanex.ganga.ui.usercenter;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belsanex.ganga.usercenter.SFUserCenter;

public final class SFUserCenterConnection implements ServiceConnection {
    
    private SFUserCenter center;
    
    public SFUserCenterConnection(SFUserCenter center) {
        this.center = center;
    }
    
    @Override
    public final void onServiceDisconnected(ComponentName name) {
        center.mSFService = null;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        center.mSFService = SFServiceStub.asInterface(service);
    }
}
