package com.fentenix.openid.info;

import android.location.Location;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import com.fentenix.openid.channel.util.UniqueIdGenerator;
import com.fentenix.openid.core.AppConfig;
import com.fentenix.openid.core.NetworkUtil;

public final class DeviceInfo {
	
// Members public single-instance
	/*
	 * 单例实现
	 */
	private static DeviceInfo instance;
	public static DeviceInfo getInstance() {
		if (instance == null) {
			instance = new DeviceInfo();
		}
		return instance;
	}
	
	public static boolean locationEnabled = true;
	public static void setLocationEnabled(boolean enable) {
		locationEnabled = enable;
	}
	
// Implements public
	public static JSONObject buildInfo() {
		JSONObject json = new JSONObject();
		AppConfig config = AppConfig.getInstance();
		try {
			json.put("deviceId", config.getDeviceId());
			json.put("mac", UniqueIdGenerator.getMacAddress(config.getContext()));
			json.put("TerminalId", UniqueIdGenerator.getTerminalId());
			json.put("model", config.getModel());
			json.put("osVersion", config.getOsVersion());
			json.put("screen", config.getResolution());
			
			json.put("country", Locale.getDefault().getCountry());
			json.put("language", Locale.getDefault().getLanguage());
			
			json.put("timeZone", AppConfig.getTimeZoneName());
			
			json.put("network", NetworkUtil.getNetworkState().getType());
			json.put("IMSI", AppConfig.getImsi());
			
			json.put("cpuAbi", config.getCpuInfo());
			json.put("diskSpace", config.getDiskSpace());
			json.put("manufacturer", config.getManufacturer());
			
			json.put("displayName", AppConfig.getBuildDisplay());
			
			json.put("androidid", config.getAndroidId());
			
			GsmCellLocation cellLoc = config.getCellLocation();
			if (cellLoc != null){
				json.put("lac", cellLoc.getLac());
				json.put("cell_id", cellLoc.getCid());
			}else{
				json.put("lac", "");
				json.put("cell_id", "");
			}
			
			if(locationEnabled){
				Location nwLocation = config.getLastLocation();
				if(nwLocation != null){
					json.put("latitude", nwLocation.getLatitude());
					json.put("longitude", nwLocation.getLongitude());
				}else{
					json.put("latitude", "");
					json.put("longitude", "");
				}
			}else{
				json.put("latitude", "");
				json.put("longitude", "");
			}
			
		} catch (JSONException e) {
			Log.e("DeviceInfo", "to jason fail why?",e);
			return null;
		}
		return json;
	}
}
