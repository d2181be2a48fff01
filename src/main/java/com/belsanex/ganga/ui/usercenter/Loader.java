package com.belsanex.ganga.ui.usercenter;

import android.os.Handler;
import android.os.Looper;

public final class Loader {
	/** 不需要回调 Handler */
	public static final Object NONE = new Object();

	public static String decode(byte[] data) {
		return ProgressHelper.decodeText(data);
	}

	public static Object defaultValue() {
		return new Handler(Looper.getMainLooper());
	}
}
