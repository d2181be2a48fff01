/*
 * Collects device, network and app details for an SDK through one shared instance, and keeps a
 * last-run timestamp in SharedPreferences. init must be called with a Context before the
 * context-backed getters give real values; until then they return null, empty or "N/A" results.
 * Many getters compute a value once and cache it in a field, so the first result lasts for the
 * life of the instance. getDeviceHash builds on getDeviceId, getAndroidId and NetAddress, and
 * getIpAddress picks between a cached wlan0 lookup and NetAddress based on NetworkUtil's state.
 */
package com.fentenix.openid.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.fentenix.openid.channel.MainSdk;
import com.fentenix.openid.channel.net.ApiParams;
import com.fentenix.openid.channel.util.Md5Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONObject;

public final class AppConfig {
    /**
     * Lazy caches: null means not yet computed, and once set, a value is never cleared, except
     * diskSpace after a failure.
     */
    private String deviceId, resolution, cpuInfo, ipAddress, model, manufacturer, osVersion, deviceHash;
    private JSONObject diskSpace;
    private String logTag = "Global";
    private Context context;
    private boolean debug = false;
    private String sessionId = null;
    private static AppConfig instance;
    private boolean initialized = false;

    public AppConfig() {
    }

    /**
     * Creates the shared instance on first call. The public constructor still allows separate
     * instances that do not share this state.
     */
    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    public final void init(Context context) {
        // Keeps the application context, which lives as long as the process, so a passed Activity
        // is not retained.
        this.context = context.getApplicationContext();
        try {
            // Reads the manifest debuggable bit. Any exception leaves debug false.
            debug = ((this.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            if(debug) {
            	Log.w("Global", "HEY MAN!! DEBUG is ON");
            }
        }
        catch(Exception ex) {
            debug = false;
        }
        initialized = true;
        // Each init call makes a fresh random id, so calling init twice changes the session id.
        sessionId = UUID.randomUUID().toString();
    }
    
    public final Context getContext() {
        if(context == null) { Log.e(logTag, "Global's Context is NULL"); }
    	return context;
    }
    
    public final void recordSoftListTime(){
    	if(null!= context){
    		// Multi-process mode lets other processes of the app see the value. The key matches
    		// the file name, and the value is epoch milliseconds.
    		SharedPreferences prefs = context.getSharedPreferences("statistics_soft_list_time", Context.MODE_MULTI_PROCESS);
    		SharedPreferences.Editor editor = prefs.edit();
    		editor.putLong("statistics_soft_list_time", System.currentTimeMillis());
    		editor.commit();
    		
    	}
    }
    public final long getSoftListTime(){
    	// Gives 0 when there is no context or nothing was ever recorded.
    	long lastTime = 0;
    	if(null != context){
    		SharedPreferences prefs = context.getSharedPreferences("statistics_soft_list_time", Context.MODE_MULTI_PROCESS);
    		lastTime = prefs.getLong("statistics_soft_list_time", 0);
    	}
    	return lastTime;
    }

    public final Looper getMainLooper() {
        return context != null ? context.getMainLooper() : null;
    }

    public final String getPackageName() {
        return context != null ? context.getPackageName() : null;
    }

    public final File getFilesDir() {
        return context != null ? context.getFilesDir() : null;
    }

    public final Object getSystemService(String name) {
        return context != null ? context.getSystemService(name) : null;
    }

    public final String getSessionId() {
        return sessionId;
    }
    
    public static String getAppIdentifier() {
        return MainSdk.appId;
    }

    public static String getAppVersion() {
        String appVersion = ApiParams.version;
        // A null version becomes "" so callers never get null.
        return appVersion == null ? "" : appVersion;
    }
    public static String getBuildDisplay() {
        return Build.DISPLAY;
    }
    public static String getTimeZoneName() {
        // Short name of the default zone without daylight saving, such as a three-letter
        // abbreviation.
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
    }

    public final boolean isInitialized() {
        return initialized;
    }

    public final String getDeviceId() {
        if(null != deviceId){
            return deviceId;
        }
    	// If the service is missing or the call throws, the cached value becomes "N/A". A null
    	// from TelephonyManager is not cached, so the next call retries.
    	TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        try{
            deviceId = tm.getDeviceId();
        }catch(Exception e){
            deviceId = "N/A";
        }
    	return deviceId;
    }

    public static String getImsi() {
    	// Not cached, and it uses the shared instance's context. Any exception, including a
    	// missing service, yields "N/A".
    	TelephonyManager tm = (TelephonyManager) getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        try{
            return tm.getSubscriberId();
        }catch(Exception e){
            return "N/A";
        }
    }
    
    /**
     * Empty when not connected; otherwise the wlan0 IPv4 address or the mobile address.
     */
    public final String getIpAddress() {
    	// Not cached itself. Only the Wi-Fi branch reuses a stored address.
    	if(!NetworkUtil.getNetworkState().isConnected()){
    		return "";
    	}
    	if(NetworkUtil.getNetworkState().getType() == NetworkType.WIFI){
			return getWifiIpAddress();
		}
		return NetAddress.getAddress();
    }
	
    private String getWifiIpAddress() {
    	if(null != ipAddress){
    		return ipAddress;
    	}
    	try {
    		// Takes the first IPv4 address on the interface whose display name is "wlan0". If none
    		// is found or listing fails, it returns null without caching, so the next call scans
    		// again.
    		for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if(intf.getDisplayName().equals("wlan0")){
					for (InetAddress inetAddress : Collections.list(intf.getInetAddresses())) {
						if (inetAddress instanceof Inet4Address) {
							ipAddress = inetAddress.getHostAddress();
							return ipAddress;
						}
					}
				}
			}
		} catch (SocketException ex) {
			Log.e(logTag, "getHardwareAddress fail", ex);
		}
		return null;
    }
    /**
     * 返回屏幕分辨率
     * for example: 800*480
     */
    public final String getResolution(){
    	if(null != resolution){
    		return resolution;
    	}
    	WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    	DisplayMetrics metrics = new DisplayMetrics();
    	wm.getDefaultDisplay().getMetrics(metrics);
    	// A 480 by 800 display gives "480*800". The value reflects the orientation at the first
    	// call and is reused afterwards.
    	resolution = metrics.widthPixels + "*" + metrics.heightPixels;
    	return resolution;
    }
    
    public final String getCpuInfo(){
    	if(null != cpuInfo){
    		return cpuInfo;
    	}
    	String[] temp = { "", "" };
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader("/proc/cpuinfo");
            br = new BufferedReader(fr, 8192);
            // Splits the first /proc/cpuinfo line on whitespace and joins tokens from index 2
            // onward, each followed by a space. For example, "Processor : ARMv7 rev 2" becomes
            // "ARMv7 rev 2 ".
            String[] arrayOfString = br.readLine().split("\\s+");
            for(int i = 2; i < arrayOfString.length; ++i){
            	temp[0] += arrayOfString[i] + " ";
            }
            arrayOfString = br.readLine().split("\\s+");
            temp[1] += arrayOfString[2];
        } catch (IOException ex) {
            Log.e(logTag, "getCpuInfo fail", ex);
        } finally {
            try {
                if (br != null)
                    br.close();
            } catch (IOException ex) {
            }
        }
        // After an IOException, whatever was gathered so far, often "", is cached and returned
        // from then on.
        cpuInfo =  temp[0];
    	return cpuInfo;
    	
    }
    
    public final JSONObject getDiskSpace(){
    	try {
    		if(null != diskSpace){
    			return diskSpace;
    		}
    		diskSpace = new JSONObject();
    		// Available bytes on external storage and in the app's files directory, read through
    		// the shared instance.
    		long externalSize = StorageInfo.forPath(Environment.getExternalStorageDirectory()).getAvailableBytes();
    		long innerSize = StorageInfo.forPath(AppConfig.getInstance().getFilesDir()).getAvailableBytes();
    		
	    		// The keys are "external" and "innernal" exactly as written; readers of this JSON
	    		// must use the same spelling.
	    		diskSpace.put("external", externalSize);
	    		diskSpace.put("innernal", innerSize);
	    		
    		return diskSpace;
		} catch (Exception e) {
			// Resets the cache so a later call retries. This call returns null.
			diskSpace = null;
			Log.e(logTag, "get disk space fail", e);
		}
    	return null;
    }
    public final String getModel(){
    	if(null != model){
    		return model;
    	}
    	model = Build.MODEL;
		return model;
    }
    public final String getManufacturer(){
    	if(null != manufacturer){
    		return manufacturer;
    	}
    	manufacturer = Build.MANUFACTURER;
    	return manufacturer;
    }
    public final String getOsVersion(){
    	if(null != osVersion){
    		return osVersion;
    	}
    	// Prefixes the release string, for example "Android " followed by the version name.
    	osVersion = "Android "+ Build.VERSION.RELEASE;
    	return osVersion;
    }
    
	public final String getDeviceHash() {
		if (null != deviceHash) {
			return deviceHash;
		}
		// Concatenates device id, Android id and NetAddress's address before hashing. A null
		// device id appears as the text "null". Because the hash is cached, later address changes
		// do not alter it.
		deviceHash = Md5Util.md5(getDeviceId()
				+ getAndroidId()
				+ NetAddress.getAddress());
		return deviceHash;
	}
	
    public final String getAndroidId(){
    	String androidId = "";
    	if(null != context){
    		// Reads "android_id" from the System settings table on every call. Null maps to "".
    		androidId = Settings.System.getString(context.getContentResolver(), "android_id");
    		androidId = androidId == null ? "" : androidId;
    	}
    	return androidId;
    }
    
    public final String getDeviceType() {
        // The large or xlarge screen-size buckets count as "pad" and smaller ones as "phone". This
        // needs init first, since context is used directly.
        boolean tablet = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        return tablet ? "pad" : "phone";
    }
    
	public final GsmCellLocation getCellLocation() {
		try {
			final PackageManager permissionChecker = context
					.getPackageManager();
			final boolean hasPermAccessFineLocation = permissionChecker
					.checkPermission(
							android.Manifest.permission.ACCESS_FINE_LOCATION,
							getPackageName()) == PackageManager.PERMISSION_GRANTED;
			final boolean hasPermAccessCoarseLocation = permissionChecker
					.checkPermission(
							android.Manifest.permission.ACCESS_COARSE_LOCATION,
							getPackageName()) == PackageManager.PERMISSION_GRANTED;
			// Both fine and coarse location permissions must be granted. Otherwise, or on any
			// exception, the result is null.
			if (hasPermAccessFineLocation && hasPermAccessCoarseLocation) {
				return (GsmCellLocation) ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
						.getCellLocation();
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Previous result of getLastLocation. It is returned unchanged when permissions are missing or
	 * the lookup throws.
	 */
	private Location lastLocation = null;

	/**
	 * Returns the last fetched location, refreshed only when both location permissions are granted.
	 */
	public final Location getLastLocation() {
		try {
			final PackageManager permissionChecker = context
					.getPackageManager();
			final boolean hasPermAccessFineLocation = permissionChecker
					.checkPermission(
							android.Manifest.permission.ACCESS_FINE_LOCATION,
							getPackageName()) == PackageManager.PERMISSION_GRANTED;
			final boolean hasPermAccessCoarseLocation = permissionChecker
					.checkPermission(
							android.Manifest.permission.ACCESS_COARSE_LOCATION,
							getPackageName()) == PackageManager.PERMISSION_GRANTED;
			if (hasPermAccessFineLocation && hasPermAccessCoarseLocation) {

				final LocationManager locationManager = ((LocationManager) getSystemService(Context.LOCATION_SERVICE));
				// Uses the best currently enabled provider for default Criteria. A null last-known
				// location overwrites the stored one.
				lastLocation = locationManager
						.getLastKnownLocation(locationManager.getBestProvider(
								new Criteria(), true));
			}
		} catch (Exception e) {
		}
		return lastLocation;
	}

}
