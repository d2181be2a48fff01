/* Stand-in for the ganga host framework's log (the host is not part of this project). */
package com.belsanex.cn.ganga.util;

import android.util.Log;

public class LogUtil {
	public static void log(String tag, String message) {
		Log.d(tag, message);
	}
}
