/*
 * Stand-in for the Yijie pay SDK's recharge records (a billing service, not part of this project):
 * a user has no records unless a test adds some. Each record is delivered as code 11 with its JSON;
 * no records is delivered as code 12 with an empty text.
 */
package com.belsanex.ganga.yijiepay;

import android.app.Activity;

import com.belsanex.ganga.base.YijiePayListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YijiePayCenter {
	private static final Map<String, List<String>> records = new HashMap<>();

	/** only a test calls this */
	public static synchronized void addRecord(String userId, String json) {
		records.computeIfAbsent(userId, k -> new ArrayList<>()).add(json);
	}

	public static synchronized void getRechargeRecord(Activity activity, String userId, int page, YijiePayListener listener) {
		List<String> list = records.get(userId);
		if (list == null) {
			listener.onCallBack(12, "");
			return;
		}
		for (String json : list)
			listener.onCallBack(11, json);
	}
}
