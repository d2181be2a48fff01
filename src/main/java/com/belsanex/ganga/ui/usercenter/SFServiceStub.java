/*
 * Server-side base for ISFService. Subclasses implement onStart, onStop and isActive, and
 * onTransact maps transaction codes 1 to 3 onto them after checking the interface token.
 * asInterface returns the object itself for binders in the same process and wraps any other binder
 * in SFServiceProxy, so callers see one interface either way.
 */
package com.belsanex.ganga.ui.usercenter;

import android.os.Binder;

public abstract class SFServiceStub extends Binder implements
		com.belsanex.ganga.ui.usercenter.ISFService {

	public SFServiceStub() {
		// Registering under the token lets queryLocalInterface in asInterface find this object for
		// binders in the same process.
		this.attachInterface(this, "com.belsanex.ganga.core.ISFService");
	}

	/**
	 * @param binder
	 * @return 获得接口
	 */
	public static com.belsanex.ganga.ui.usercenter.ISFService asInterface(
			android.os.IBinder binder) {
		if ((binder == null)) {
			return null;
		}
		android.os.IInterface iin = (android.os.IInterface) binder
				.queryLocalInterface("com.belsanex.ganga.core.ISFService");
		// A local implementation is returned directly, so calls skip parceling.
		if (((iin != null) && ((iin instanceof com.belsanex.ganga.ui.usercenter.ISFService)))) {
			return ((com.belsanex.ganga.ui.usercenter.ISFService) iin);
		}
		// Any other binder, such as one from another process, is wrapped so its calls go through
		// transact.
		return new SFServiceProxy(binder);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.IInterface#asBinder()
	 */
	@Override
	public android.os.IBinder asBinder() {
		return this;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Binder#onTransact(int, android.os.Parcel,
	 * android.os.Parcel, int)
	 */
	@Override
	public boolean onTransact(int code, android.os.Parcel data,
			android.os.Parcel reply, int flags) throws android.os.RemoteException {
		switch (code) {
			case INTERFACE_TRANSACTION: {
				// Answers descriptor queries with the token string.
				reply.writeString("com.belsanex.ganga.core.ISFService");
				return true;
			}
			case 1: { // start
				// enforceInterface throws SecurityException when the incoming token does not
				// match.
				data.enforceInterface("com.belsanex.ganga.core.ISFService");
				this.onStart();
				reply.writeNoException();
				return true;
			}
			case 2: { // stop
				data.enforceInterface("com.belsanex.ganga.core.ISFService");
				this.onStop();
				reply.writeNoException();
				return true;
			}
			case 3: { // isActive
				data.enforceInterface("com.belsanex.ganga.core.ISFService");
				boolean b = this.isActive();
				reply.writeNoException();
				// No-exception header first, then the result, in the order the proxy reads them.
				reply.writeInt(((b) ? (1) : (0)));
				return true;
			}
		}
		// Unknown codes fall back to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}

}
