/*
 * Keeps an encrypted list of account names that were used before, in a file in the app's private
 * usersys directory. loadHistory decrypts the file with ProgressHelper.syncKey and parses a JSON
 * object whose history array holds one object per account, each with a username field. saveHistory
 * and removeHistory both start from loadHistory's list, rebuild that JSON and overwrite the file,
 * encrypted with the same key. loadHistory stores its context in a static field, and removeHistory
 * later writes through that field.
 */
package com.belsanex.ganga.ui.usercenter;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AccountHistory {

	private static String DIR_NAME = "usersys";
	private static String KEY_HISTORY = "historyuser";
	private static String KEY_USERNAME = "username";
	/**
	 * Context from the latest loadHistory or saveHistory call; removeHistory's own loadHistory
	 * call sets it before removeHistory uses it to find the file.
	 */
	private static Context context;

	/**
	 * Returns the usernames in file order. A missing file gives an empty list, while any failure
	 * to read, decrypt or parse gives null, so callers can tell "no history" from "unreadable
	 * history".
	 */
	public static ArrayList loadHistory(Context c) {
		context = c;
		ArrayList accountList = new ArrayList();
		FileInputStream inputStream = null;
		String path = context.getDir(DIR_NAME, Context.MODE_PRIVATE).getAbsolutePath();
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(path, "historyaccounts.dat");
		if (!file.exists()) {
			return accountList;
		}
		try {
			inputStream = new FileInputStream(file);
			// The buffer is sized to the whole file so the ciphertext is decrypted as one block.
			byte[] data = new byte[(int) file.length()];
			inputStream.read(data);
			data = UserCenterManager.aesDecrypt(data, ProgressHelper.syncKey);
			
			String accounts = new String(data, "utf-8");
			JSONObject historyObject = new JSONObject(accounts);
			if (historyObject.has(KEY_HISTORY)) {
				JSONArray historyArray = (JSONArray) historyObject.get(KEY_HISTORY);
				if (historyArray != null && historyArray.length() != 0) {
					for (int i = 0; i < historyArray.length(); i++) {
						JSONObject object = historyArray.getJSONObject(i);

						// Entries without a username are skipped, so
						// [{"username":"a"},{},{"username":"b"}] yields [a, b].
						if (object.has(KEY_USERNAME)) {
							String username = object.getString(KEY_USERNAME);
							accountList.add(username);
						}
					}
				}
			}
		} catch (Throwable ex) {
			// Any failure, including a JSON cast or decrypt error, discards the partial list and
			// yields null.
			return null;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return accountList;
	}

	/**
	 * Appends addAccount at the end of the list unless it is already there, in which case nothing
	 * is written. For example, stored [a, b] plus c becomes [a, b, c], while plus a leaves the
	 * file unchanged. If the old history was unreadable (null), the file is overwritten with a
	 * list holding only the new account.
	 */
	public static void saveHistory(Context c, String addAccount) {
		context = c;
		List oldAccounts = null;
		oldAccounts = loadHistory(context);
		if (oldAccounts != null) {
			for (int i = 0; i < oldAccounts.size(); i++) {
				String temp = (String) oldAccounts.get(i);
				if (addAccount.equals(temp)) {
					return;
				}
			}
		}
		String path = context.getDir(DIR_NAME, Context.MODE_PRIVATE).getAbsolutePath();
		File file = new File(path, "historyaccounts.dat");
		FileOutputStream outStream = null;
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			JSONObject historyObject = new JSONObject();
			try {
				JSONArray array = new JSONArray();
				JSONObject object;
				if (oldAccounts != null) {
					for (int i = 0; i < oldAccounts.size(); i++) {
						object = new JSONObject();
						object.put(KEY_USERNAME, oldAccounts.get(i));
						array.put(i, object);
					}
					object = new JSONObject();
					object.put(KEY_USERNAME, addAccount);
					// The new entry goes at index size, right after the copied entries.
					array.put(oldAccounts.size(), object);
				} else {
					object = new JSONObject();
					object.put(KEY_USERNAME, addAccount);
					array.put(0, object);
				}
				historyObject.put(KEY_HISTORY, array);
				outStream = new FileOutputStream(file, false);
				byte[] data = historyObject.toString().getBytes("utf-8");
				data = UserCenterManager.aesEncrypt(data, ProgressHelper.syncKey);
				outStream.write(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (IOException ex) {
			ex.printStackTrace();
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

	/**
	 * Returns false only when the history could not be read. Otherwise it returns true, even if
	 * account was not in the list or the write failed.
	 */
	public static boolean removeHistory(Context c, String account) {
		List oldAccounts = loadHistory(c);
		if (oldAccounts == null) {
			return false;
		}
		for (int i = 0; i < oldAccounts.size(); i++) {
			String temp = (String) oldAccounts.get(i);
			if (account.equals(temp)) {
				oldAccounts.remove(i);
				// Stops after the first match, since removing shifts the later indices.
				break;
			}
		}
		if (oldAccounts.size() == 0) {
			// The login dialog is told whether any accounts remain: false when the list is now
			// empty.
			UserLoginDialog.resetAccountInput(account, false);
		} else {
			UserLoginDialog.resetAccountInput(account, true);
		}

		String path = context.getDir(DIR_NAME, Context.MODE_PRIVATE).getAbsolutePath();
		File file = new File(path, "historyaccounts.dat");
		JSONObject historyObject = new JSONObject();
		JSONArray array = new JSONArray();
		JSONObject object;
		try {
			for (int i = 0; i < oldAccounts.size(); i++) {
				object = new JSONObject();
				object.put(KEY_USERNAME, oldAccounts.get(i));
				array.put(i, object);
			}
			historyObject.put(KEY_HISTORY, array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		FileOutputStream outStream = null;
		try {
			outStream = new FileOutputStream(file, false);
			byte[] data = historyObject.toString().getBytes("utf-8");
			data = UserCenterManager.aesEncrypt(data, ProgressHelper.syncKey);
			outStream.write(data);
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}
}
