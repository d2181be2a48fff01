package com.fentenix.openid.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.fentenix.openid.core.AppConfig;

public final class AppListCache{

// Members
	/*
	 * 单例实现
	 */
	private static AppListCache instance;
	public static AppListCache getInstance() {
		if (instance == null) {
			instance = new AppListCache();
		}
		return instance;
	}
	
	private ArrayList installedApps = new ArrayList();

	public final void collectInstalledApps() {
		AppConfig config = AppConfig.getInstance();
		Context context = config.getContext();
		
		PackageManager manager = context.getPackageManager();
		List<PackageInfo> pkgInfo = manager.getInstalledPackages(0); 
		try {
			JSONArray jsonArray = new JSONArray();
			for (int j = 0; j < pkgInfo.size(); j ++){
				JSONObject object = new JSONObject();
			    PackageInfo pInfo = pkgInfo.get(j);
			    object.put("appname", pInfo.applicationInfo.loadLabel(manager).toString());
			    object.put("pkgname", pInfo.packageName);
			
			    object.put("version", pInfo.versionName);
			    if ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
					object.put("apptype", "1");  //第三方应用
				}
				else {
					object.put("apptype", "0");  //系统应用
				}
			    // 每100个应用为一组
			    jsonArray.put( j % 100, object);
			    if ((j % 100) == 99 || j == (pkgInfo.size() -1)) {
			    	installedApps.add(jsonArray);
			    	jsonArray = new JSONArray();
			    }
			}
		} catch (JSONException e) {}
	}
	
	public final int size() {
		return installedApps.size();
	}
	
	public final JSONArray poll() {
		return installedApps.size() > 0 ? (JSONArray) installedApps.remove(0) : null;
	}
}
