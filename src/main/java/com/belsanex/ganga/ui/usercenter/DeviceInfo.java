/*
 * Caches app and device identifiers in static fields for plain getters. init must run first: it
 * reads the app and region ids through ProgressHelper, the subscriber and device ids from
 * TelephonyManager, the Wi-Fi MAC address, the package name, the model and a long from a
 * reflective call. Before init, the getters return the field defaults.
 */
package com.belsanex.ganga.ui.usercenter;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

/**
 * Device information.
 */
public final class DeviceInfo {

	private static Context context;
	private static String appId = "";
	private static String regionId = "";
	private static String packageName = "";
	private static String macAddress = "";
	private static String deviceId = "";
	/**
	 * Defaults to a single space, unlike the empty defaults above, until init replaces it.
	 */
	private static String subscriberId = " ";
	private static String model = " ";
	private static long extraValue = 0;

	/**
	 * Bytes that loadExtraValue turns into the class and method names it calls.
	 */
	private static byte[] extraClassName = new byte[] {};
	private static byte[] extraMethodName = new byte[] {};

	public static void init(Context c) {
		context = c;
		appId = ProgressHelper.readAppId(context);
		regionId = ProgressHelper.readRegionId(context);

		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// A null from TelephonyManager is stored as an empty string, so after init these getters
		// do not return null.
		subscriberId = telephonyManager.getSubscriberId() == null ? "" : telephonyManager.getSubscriberId();
		deviceId = telephonyManager.getDeviceId() == null ? "" : telephonyManager.getDeviceId();

		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
		// Without Wi-Fi info, macAddress keeps its earlier value. Without a MAC address, it falls
		// back to the decimal form of the integer from getIpAddress.
		if (wifiInfo != null) {
			String address = wifiInfo.getMacAddress();
			String ip = Integer.toString(wifiInfo.getIpAddress());
			macAddress = (address == null) ? ip : address;
		}
		packageName = context.getPackageName();
		model = Build.MODEL;
		extraValue = loadExtraValue(context);
	}

	@SuppressWarnings("unchecked")
	private static long loadExtraValue(Context context) {
		long value = 0;
		try {
			String className = new String(extraClassName);
			String methodName = new String(extraMethodName);
			Class clazz = Class.forName(className);
			Method method = clazz.getMethod(methodName, new Class[] { Context.class });
			value = (Long) method.invoke(null, new Object[] { context });
		} catch (Throwable ex) {
		}
		return value;
	}

	/**
	 * Return application identity.
	 */
	public static String getAppId() {
		return appId;
	}

	/**
	 * Return region identity.
	 */
	public static String getRegionId() {
		return regionId;
	}

	/**
	 * Return Device identity.
	 */
	public static String getDeviceId() {
		return deviceId;
	}

	public static String getSubscriberId() {
		return subscriberId;
	}

	/**
	 * Return PackageName.
	 */
	public static String getPackageName() {
		return packageName;
	}

	public static String getMacAddress() {
		return macAddress;
	}

	public static long getExtraValue() {
		return extraValue;
	}

	/**
	 * Return device type .
	 */
	public static String getModel() {
		return model;
	}
}
