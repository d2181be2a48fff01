/*
 * Static helpers that read device identifiers and state from Android: IMEI, CPU serial, Android
 * ID, Wi-Fi MAC, external storage mount state and network connectivity. getTerminalId delegates to
 * TerminalInfo. getAndroidId and getMacAddress turn null into "", while getImei can return null.
 */
package com.fentenix.openid.channel.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

/**
 * 唯一ID生成类
 */
public class UniqueIdGenerator
{

	private static final String TAG = UniqueIdGenerator.class.getSimpleName();

	/**
	 * 生成策略
	 * 取mac,imei,android id作为一个字符串的md5值
	 */
	public static String getTerminalId()
	{
		return TerminalInfo.getTerminalId();
	}

	/**
	 * Returns "" only when getDeviceId throws; a null from getDeviceId is passed through.
	 */
	public static String getImei(final Context context)
	{

		TelephonyManager teleManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		String imei = "";
		try
		{
			imei = teleManager.getDeviceId();
		}
		catch (Exception e)
		{

		}
		return imei;
	}

	/**
	 * 取手机cpu序列号
	 */
	public static String getCpuSerial()
	{
		// Reads at most 99 lines of /proc/cpuinfo and returns the trimmed text after the first
		// colon on the first line containing "Serial". The default string is returned at end of
		// file, with no match, or on IOException. The process is destroyed in finally on every
		// exit.
		String str = "", strCPU = "", cpuAddress = "0000000000000000";
		Process pp = null;
		try
		{
			// 读取CPU信息
			pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			// 查找CPU序列号
			for (int i = 1; i < 100; i++)
			{
				str = input.readLine();
				if (str != null)
				{
					// 查找到序列号所在行
					if (str.indexOf("Serial") >= 0)
					{
						// 提取序列号
						strCPU = str.substring(str.indexOf(":") + 1, str.length());
						// 去空格
						cpuAddress = strCPU.trim();
						return cpuAddress;
					}
				}
				else
				{
					// 文件结尾
					return cpuAddress;
				}
			}
		}
		catch (IOException ex)
		{
			SdkLog.error(ex.toString());
		}
		finally
		{
			// 关闭进程及其输入输出流
			if (pp != null) pp.destroy();
		}
		return cpuAddress;
	}

	public static String getAndroidId(final Context context)
	{
		// Reads "android_id" through Settings.System and maps null to "".
		String id = Settings.System.getString(context.getContentResolver(), "android_id");
		return id == null ? "" : id;
	}

	public static String getMacAddress(final Context mContext)
	{
		WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		String mac;
		WifiInfo wifiInfo = null;
		// A missing Wi-Fi service, missing connection info or null address each yield "".
		if (wifiManager == null)
		{
			wifiInfo = null;
		}
		else
		{
			wifiInfo = wifiManager.getConnectionInfo();
		}

		if (wifiInfo != null)
		{
			mac = wifiInfo.getMacAddress();
		}
		else
		{
			mac = "";
		}

		return mac == null ? "" : mac;
	}

	/**
	 * SDCARD是否已挂载
	 */
	public static boolean isSdCardMounted()
	{
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	// 判断是否联网
	public static boolean isNetworkConnected(final Context context)
	{
		boolean ret = false;
		// Returns false for a null context. Otherwise it returns true only when an active network
		// exists and reports itself connected.
		if (null == context)
		{
			ret = false;
		}
		else
		{
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = manager.getActiveNetworkInfo();
			ret = netInfo != null && netInfo.isConnected();
		}
		return ret;
	}

}
