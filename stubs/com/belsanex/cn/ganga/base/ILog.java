/* Stand-in for the ganga host framework's log (the host is not part of this project). */
package com.belsanex.cn.ganga.base;

import android.util.Log;

public class ILog {
	public static void v(String tag, String message) {
		Log.v(tag, message);
	}
}
