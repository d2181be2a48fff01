package com.fentenix.openid.info;

import android.util.Log;

import org.json.JSONObject;

public final class AppInfo {

	public String appName = "";            //应用名称
	public String pkgName = "";            //包名
	public String versionName = "";        //版本名
	public String firstInstallTime = "";   //首次安装时间
	public String channel = "";            //渠道
	
	public AppInfo(String appName, String pkgName, String versionName, String firstInstallTime, String channel){
		this.appName = appName;
		this.pkgName = pkgName;
		this.versionName = versionName;
		this.firstInstallTime = firstInstallTime;
		this.channel = channel;
	}
	
	public final JSONObject toJsonObject() {
		JSONObject json = null;
		
		try {
			json = new JSONObject();
			json.put("appName", this.appName);
			json.put("pkgName", this.pkgName);
			json.put("versionName", this.versionName);
			json.put("firstInstallTime", this.firstInstallTime);
			json.put("channel", this.channel);
		}
		catch(Exception ex){
			Log.e("AppInfo", "to jason fail why?", ex);
			json = null;
		} 
		return json;
	}
}
