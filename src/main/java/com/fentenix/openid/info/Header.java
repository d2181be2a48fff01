package com.fentenix.openid.info;

import android.util.Log;

import org.json.JSONObject;

import com.fentenix.openid.core.AppConfig;

public final class Header {

	public String version = "";             //版本号
	public String sdkType="android";   		//操作系统名字
	public String sdkVersion = "1.0";       //SDK版本号
	public String statisticVersion = "openid_cashier";  //统计SDK版本
	public String channelId = "";			//渠道meta信息
	public String appId = "";      			//应用ID
	public String extra= "";
	public int platformId=10000;
	public String initPosition = "";
	
	public Header(String mVersion, String sdkVersion, String channelId, String appId, String initPosition, int platformId){
		this.version = mVersion;
		this.sdkType = "android";
		this.sdkVersion = sdkVersion;
		this.channelId = channelId;
		this.appId = appId;
		this.initPosition = initPosition;
		this.platformId = platformId;
	}
	
	public final JSONObject toJsonObject() {
		JSONObject json = null;
		
		try {
			AppConfig config = AppConfig.getInstance();
			json = new JSONObject();
			json.put("version", this.version);
			json.put("statistic_version", this.statisticVersion);
			json.put("sdkType", this.sdkType);
			json.put("sdkVersion", this.sdkVersion);
			json.put("channelId", this.channelId);
			json.put("appId", this.appId);
			json.put("deviceType", config.getDeviceType());
			json.put("platID", platformId);
			json.put("initposition", this.initPosition);
		}
		catch(Exception ex){
			Log.e("Header", "to jason fail why?", ex);
			json = null;
		} 
		return json;
	}
}
