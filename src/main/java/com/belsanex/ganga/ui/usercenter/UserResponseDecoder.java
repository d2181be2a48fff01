package com.belsanex.ganga.ui.usercenter;

import android.os.IBinder;

import java.lang.reflect.Method;

public final class UserResponseDecoder implements StreamDecoder {
	public UserResponseDecoder() {
	}

	public UserResponseDecoder(int simId) {
		String service = null;

		try {
			if (simId == 1) {
				service = "iphonesubinfo2";
			} else
				service = "iphonesubinfo";
			Class<?> clzz = Class.forName("android.os.ServiceManager");
			Method m = clzz.getDeclaredMethod("getService", new Class[] { String.class });
			m.setAccessible(true);
			Object iBinder = m.invoke(null, new Object[] { service });
			if ((iBinder == null) && (simId == 1)) {
				service = "iphonesubinfo1";
				iBinder = m.invoke(null, new Object[] { service });
			}
			if (iBinder == null) {
				String finalMessage = "service is null !!!";
				PluginLog.logError("idle", finalMessage);
			} else {
				clzz = Class.forName("com.android.internal.telephony.IPhoneSubInfo$Stub");
				m = clzz.getDeclaredMethod("asInterface", new Class[] { IBinder.class });
				m.setAccessible(true);
				m.invoke(null, new Object[] { iBinder });
			}
		} catch (Exception localException) {
			String finalMessage = "LocalTelephonyManager invoke Error ";
			PluginLog.logErrorWithThrowable("idle", finalMessage, localException);
		}
	}

	@Override
	public final ValueHolder decode(byte[] data, int offset, int length) {
		UserResponse response = new UserResponse(ApiConfig.USER_RESPONSE);
		ByteReader reader = new ByteReader(data, offset, length);
		response.result = reader.readUnsignedByte();
		response.message = reader.readString(2);
		response.phone = reader.readString(2);
		response.userName = reader.readString(2);
		response.password = reader.readString(2);
		return response;
	}
}
