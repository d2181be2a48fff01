package com.fentenix.openid.channel.util;

import android.util.Log;

/**
 * 日志工具类
 */
public final class SdkLog
{
	private static final String TAG = "OpenIdSdk";

	public static void log(String msg)
	{
		Log.v(TAG, "" + msg);
	}

	public static void debug(String msg)
	{
		Log.d(TAG, "" + msg);
	}

	public static void info(String msg)
	{
		Log.i(TAG, "" + msg);
	}

	public static void error(String msg)
	{
		Log.e(TAG, "" + msg);
	}
}
