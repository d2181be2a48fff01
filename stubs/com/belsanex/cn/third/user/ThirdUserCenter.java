/*
 * Stand-in for the third-party sign-in SDK (LieBao, MiGu, ... channels; the SDK is not part of this project):
 * a plain sign-in service that keeps its accounts in memory per login type.
 * Codes: register 1 ok (JSON username, userid, userparam of the new user) / 2 account exists;
 * login 3 ok (JSON username, userid, userparam) / 4 failed; findPassword 6; logout 8.
 */
package com.belsanex.cn.third.user;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdUserCenter {
	private static final Map<String, String> passwords = new HashMap<>();
	private static final Map<String, Integer> userIds = new HashMap<>();

	public static synchronized void register(Context context, int type, String json, ThirdUserListener listener) {
		try {
			JSONObject request = new JSONObject(json);
			String key = type + "/" + request.optString("account");
			if (passwords.containsKey(key)) {
				listener.onCallBack(2, "account exists");
				return;
			}
			passwords.put(key, request.optString("passwd"));
			userIds.put(key, 500000 + userIds.size());
			listener.onCallBack(1, user(request.optString("account"), key));
		} catch (JSONException e) {
			listener.onCallBack(2, e.getMessage());
		}
	}

	public static synchronized void login(Context context, int type, String json, ThirdUserListener listener) {
		try {
			JSONObject request = new JSONObject(json);
			String account = request.optString("account");
			String key = type + "/" + account;
			if (!passwords.containsKey(key) || !passwords.get(key).equals(request.optString("passwd"))) {
				listener.onCallBack(4, "login failed");
				return;
			}
			listener.onCallBack(3, user(account, key));
		} catch (JSONException e) {
			listener.onCallBack(4, e.getMessage());
		}
	}

	private static String user(String account, String key) throws JSONException {
		JSONObject user = new JSONObject();
		user.put("username", account);
		user.put("userid", String.valueOf(userIds.get(key)));
		user.put("userparam", UUID.randomUUID().toString());
		return user.toString();
	}

	public static void findPassword(Context context, int type, ThirdUserListener listener) {
		listener.onCallBack(6, "");
	}

	public static void logout(Activity activity, int type, ThirdUserListener listener) {
		listener.onCallBack(8, "");
	}

	public static void showFloatView(Activity activity, int type) {
	}

	public static void hideFloatView(Activity activity, int type) {
	}
}
