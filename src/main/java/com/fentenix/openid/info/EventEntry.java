package com.fentenix.openid.info;

import android.util.Log;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

import com.fentenix.openid.core.AppConfig;

public final class EventEntry {
	// Members public
	public String tag = ""; // 事件的标记
	public String eventId = ""; // 事件号
	public String remark = ""; // 日志标记
	public Map eventData = null; // 事件自定义数据
	private String groupId = "";
	
	public EventEntry(String eid, String groupId, Map data){
		this.eventId = (eid != null) ? eid : "";
		this.eventData = data;
		this.groupId= groupId;
	}
	
// Implements public
	public final String toJsonString() {		
		JSONObject json = new JSONObject();
		AppConfig config = AppConfig.getInstance();
		try {
			json.put("sessionId", config.getSessionId());
			json.put("eventId", this.eventId);
			json.put("groupID", this.groupId);
			json.put("occurTime", System.currentTimeMillis());
			if(eventData != null){
				JSONObject eventObject = new JSONObject();
				Iterator it = eventData.entrySet().iterator();
				while (it.hasNext()) {
					Entry entry = (Entry) it.next();
					eventObject.put((String)entry.getKey(),entry.getValue());
				}
				json.put("eventData",eventObject);
			}
		} catch (JSONException e) {
			Log.e("EventEntry", "to jason fail why?",e);
			return null;
		}
		return json.toString()+"\n";
	}
}
