package com.belsanex.ganga.ui.usercenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import java.nio.charset.StandardCharsets;
import java.util.Random;

/**
 * 用户中心的公共状态与工具：服务器地址、同步密钥、登录标志、进度框、输入校验。
 */
public final class ProgressHelper {
	/** 用户中心服务器地址 */
	public static final String serverUrl = "https://uc.sf.example:8443/usercenter";
	/** AES 密钥：0-15 为 IV，16-31 为密钥 */
	public static byte[] syncKey;

	private static Context appContext;
	private static String appId = "";
	private static Random random = new Random();
	private static ProgressDialog progressDialog;
	private static boolean loggedIn = false;
	private static boolean running = false;
	private static boolean phoneRegisterFlag = false;
	private static boolean showBuoyFlag = true;
	private static boolean switchAccountFlag = true;

	public static void init(Context context, String id, String secretKey) {
		appContext = context.getApplicationContext();
		appId = id;
		syncKey = UserCenterManager.md5(id + secretKey).getBytes();
	}

	public static Context getAppContext() {
		return appContext;
	}

	public static Random getRandom() {
		return random;
	}

	// 字符串常量以字节保存
	public static String decodeText(byte[] data) {
		return new String(data, StandardCharsets.UTF_8);
	}

	public static String decodeString(byte[] data) {
		return decodeText(data);
	}

	public static void prepare(byte[] data) {
		decodeText(data);
	}

	/** 下载任务的回调 Handler；null 表示主线程 */
	public static Object getDownloadFlags() {
		return null;
	}

	// =======================================================================
	// 应用与渠道信息
	// =======================================================================

	public static Object getMetaValue(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			return metaData == null ? null : metaData.get(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getMetaString(Context context, String key) {
		Object value = getMetaValue(context, key);
		return value instanceof String ? (String) value : null;
	}

	private static String getMetaText(Context context, String key) {
		Object value = getMetaValue(context, key);
		return value == null ? "" : String.valueOf(value);
	}

	public static String readAppId(Context context) {
		return appId;
	}

	public static String getAppId(Context context) {
		return readAppId(context);
	}

	public static String readRegionId(Context context) {
		return getMetaText(context, "SF_REGION_ID");
	}

	public static String getCpId(Context context) {
		return getMetaText(context, "SF_CP_ID");
	}

	public static String getChannelId(Context context) {
		return getMetaText(context, "SF_CHANNEL_ID");
	}

	// =======================================================================
	// 状态标志
	// =======================================================================

	public static boolean isLogined() {
		return loggedIn;
	}

	public static void setLoggedIn(boolean b) {
		loggedIn = b;
	}

	public static void setRunning(boolean b) {
		running = b;
	}

	public static boolean isPhoneRegisterEnabled() {
		return phoneRegisterFlag;
	}

	public static void setPhoneRegisterFlag(boolean b) {
		phoneRegisterFlag = b;
	}

	public static Boolean isBuoyEnabled() {
		return showBuoyFlag;
	}

	public static void setShowBuoyFlag(boolean b) {
		showBuoyFlag = b;
	}

	public static boolean isSwitchUserEnabled() {
		return switchAccountFlag;
	}

	public static void setSwitchAccountFlag(boolean b) {
		switchAccountFlag = b;
	}

	public static void applySkin() {
	}

	public static void addHotline() {
	}

	public static void addQq() {
	}

	// =======================================================================
	// 进度框
	// =======================================================================

	public static void showProgress(Context context, String message) {
		dismissProgress();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public static void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		progressDialog = null;
	}

	// =======================================================================
	// 输入校验与网络
	// =======================================================================

	public static boolean isValidPassword(String password) {
		return password != null && password.matches("[\\x21-\\x7e]{6,16}");
	}

	public static boolean isValidEmail(String email) {
		return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	public static boolean isValidRealName(String name) {
		return name != null && name.matches("[\\u4e00-\\u9fa5·]{2,15}");
	}

	private static NetworkInfo getActiveNetwork() {
		ConnectivityManager manager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable() {
		NetworkInfo info = getActiveNetwork();
		return info != null && info.isConnected();
	}

	/** 移动网络的接入点名称（APN） */
	public static String getProxyHost() {
		NetworkInfo info = getActiveNetwork();
		return info == null ? null : info.getExtraInfo();
	}
}
