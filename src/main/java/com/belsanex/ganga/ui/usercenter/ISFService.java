package com.belsanex.ganga.ui.usercenter;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface for starting and stopping a remote service and for asking whether it is active.
 * Each call may throw RemoteException.
 */
public interface ISFService extends IInterface {
   void onStop() throws RemoteException;

   void onStart() throws RemoteException;

   boolean isActive() throws RemoteException;
}
