package com.fentenix.openid.info;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import com.fentenix.openid.core.AppConfig;

public final class ExceptionInfo {
	// Members public
	private String exceptionTime = "";  //发生异常的时间   
	private String summary = ""; 		//简述
	private String detail = "";  		//异常内容详情
	
	public ExceptionInfo(String sum, String extime, String det){
		this.summary = sum;
		this.exceptionTime = extime;
		this.detail = det;
	}
// Implements public
	public final String toJsonString() {
		String json = null;
		
		try {
			AppConfig config = AppConfig.getInstance();
			JSONObject object = new JSONObject();
            object.put("sessionId",config.getSessionId());
            object.put("summary", this.summary);
            object.put("exTime", this.exceptionTime);
            object.put("detail",this.detail);
            json = object.toString()+"\n";
        } catch (JSONException e) {
        	Log.e("ExceptionInfo", "to jason fail why?",e);
        }
        return json;
	}
}
