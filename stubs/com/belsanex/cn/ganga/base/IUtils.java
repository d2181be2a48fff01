/* Stand-in for the ganga host framework's utilities (the host is not part of this project): the host's own user id, one per run. */
package com.belsanex.cn.ganga.base;

import java.util.Random;

public class IUtils {
	private static final long userId = 10000000L + new Random().nextInt(90000000);

	public static long getUserId() {
		return userId;
	}
}
