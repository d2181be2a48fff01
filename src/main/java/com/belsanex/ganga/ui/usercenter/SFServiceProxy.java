/*
 * Client-side Binder proxy for ISFService. Each call writes the interface token into a pooled
 * Parcel and sends a numbered transaction to the remote binder: 1 for start, 2 for stop, 3 for
 * isActive. It then rethrows any exception the remote side wrote into the reply. The codes and
 * token must match SFServiceStub.onTransact.
 */
package com.belsanex.ganga.ui.usercenter;

final class SFServiceProxy implements ISFService {
	private android.os.IBinder mRemote;

	SFServiceProxy(android.os.IBinder remote) {
		this.mRemote = remote;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.IInterface#asBinder()
	 */
	@Override
	public final android.os.IBinder asBinder() {
		return mRemote;
	}

	@Override
	public final void onStart() throws android.os.RemoteException {
		android.os.Parcel data = android.os.Parcel.obtain();
		android.os.Parcel reply = android.os.Parcel.obtain();
		try {
			data.writeInterfaceToken("com.belsanex.ganga.core.ISFService");
			// Flags 0 make this a two-way call that waits for the reply.
			mRemote.transact(1, data, reply, 0);
			reply.readException();
		} finally {
			// Recycling happens in finally, so both parcels return to the pool even when transact
			// or readException throws.
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final void onStop() throws android.os.RemoteException {
		android.os.Parcel data = android.os.Parcel.obtain();
		android.os.Parcel reply = android.os.Parcel.obtain();
		try {
			data.writeInterfaceToken("com.belsanex.ganga.core.ISFService");
			mRemote.transact(2, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final boolean isActive() throws android.os.RemoteException {
		android.os.Parcel data = android.os.Parcel.obtain();
		android.os.Parcel reply = android.os.Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken("com.belsanex.ganga.core.ISFService");
			mRemote.transact(3, data, reply, 0);
			reply.readException();
			// The reply holds the exception header and then an int; any non-zero value means
			// active, matching the stub's 1 or 0.
			result = (0 != reply.readInt());
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}
}
