/*
 * Stores the current user's fields in an encrypted JSON file in the private usersys directory and
 * loads them back into UserInfo. save collects uuid, user id, extend, username and session id,
 * encrypts the JSON text with ProgressHelper.syncKey and overwrites the file; load decrypts it
 * with the same key and copies back each key present. Both swallow every failure, and load stops
 * at the first error, so the fields applied before it stay set.
 */
package com.belsanex.ganga.ui.usercenter;

import android.content.Context;

import com.belsanex.ganga.usercenter.info.UserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

/**
 * User information local caching
 */
public final class UserInfoStorage {

	private static String DIR_NAME = "usersys";
	private static String KEY_USER_ID = "userid";
	private static String KEY_UUID = "uuid";
	private static String KEY_EXTEND = "extend";
	private static String KEY_USERNAME = "username";
	private static String KEY_SESSION_ID = "sessionid";

	/**
	 * load user info fron data file.
	 * @param context
	 */
	public static void load(Context context) {
		FileInputStream inStream = null;
		// Both methods resolve the directory from the application context.
		Context appContext = context.getApplicationContext();
		String path = appContext.getDir(DIR_NAME, Context.MODE_PRIVATE).getAbsolutePath();
		try {
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(path, "userinfo.dat");
			// A missing file throws FileNotFoundException, which is caught below, so the first run
			// loads nothing.
			inStream = new FileInputStream(file);
			byte[] encryptBuffer = new byte[(int) file.length()];
			inStream.read(encryptBuffer);
			encryptBuffer = UserCenterManager.aesDecrypt(encryptBuffer, ProgressHelper.syncKey);
			String info = new String(encryptBuffer, "utf-8");
			JSONObject infoObject = new JSONObject(info);
			if (infoObject.has(KEY_UUID)) {
				String uuuid = infoObject.getString(KEY_UUID);
				UserInfo.setUUId(uuuid);
			}
			if (infoObject.has(KEY_USER_ID)) {
				String userid = infoObject.getString(KEY_USER_ID);
				// The id is stored as a decimal string, e.g. "12345" becomes 12345. A non-numeric
				// value or one outside int range throws, after uuid is set but before extend,
				// username and session id are read.
				int id = Integer.valueOf(userid).intValue();
				UserInfo.setUserId(id);
			}
			if (infoObject.has(KEY_EXTEND)) {
				String extend = infoObject.getString(KEY_EXTEND);
				UserInfo.setExtend(extend);
			}
			if (infoObject.has(KEY_USERNAME)) {
				String username = infoObject.getString(KEY_USERNAME);
				UserInfo.setUserName(username);
			}
			if (infoObject.has(KEY_SESSION_ID)) {
				String sessionid = infoObject.getString(KEY_SESSION_ID);
				UserInfo.setSessionId(sessionid);
			}
		} catch (Throwable ex) {
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * save encrypted user information.
	 * Passing true stores an empty session id instead of the current one.
	 */
	public static void save(Context context, boolean cleanSession) {
		FileOutputStream outStream = null;
		Context appContext = context.getApplicationContext();
		String path = appContext.getDir(DIR_NAME, Context.MODE_PRIVATE).getAbsolutePath();
		File file = new File(path, "userinfo.dat");
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			String infoString = "";
			String uuid = UserInfo.getUUId();
			// Written as text; load parses it back as an int.
			String userid = Long.toString(UserInfo.getUserId());
			String extend = UserInfo.getExtend();
			String username = UserInfo.getUserName();
			String sessionid = "";
			if (cleanSession) {
				sessionid = "";
			} else {
				sessionid = UserInfo.getSessionId();
			}
			JSONObject infoObject = new JSONObject();
			// In org.json, putting a null value drops the key, so a null UserInfo field is left
			// out and load skips it.
			infoObject.put(KEY_UUID, uuid);
			infoObject.put(KEY_USER_ID, userid);
			infoObject.put(KEY_EXTEND, extend);
			infoObject.put(KEY_USERNAME, username);
			infoObject.put(KEY_SESSION_ID, sessionid);
			infoString = infoObject.toString();
			// Opening without append truncates the file, so the old content is replaced.
			outStream = new FileOutputStream(file, false);
			byte[] encryptBuffer = infoString.getBytes("utf-8");
			encryptBuffer = UserCenterManager.aesEncrypt(encryptBuffer, ProgressHelper.syncKey);
			outStream.write(encryptBuffer);
		} catch (Throwable ex) {
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
