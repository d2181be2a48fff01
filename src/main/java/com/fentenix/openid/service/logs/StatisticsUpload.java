/*
 * Uploads statistics logs over HTTP on a background thread and reports each outcome to a Handler.
 * run first rebuilds payloads left unsent earlier by pairing event files with header files of the
 * same name. It then builds one fresh payload from the current header plus either the cached
 * software list or the current event and crash files. Every payload goes through sendPassiveData
 * to the primary URL and then the backup URL, and proxyMode remembers which route worked.
 */
package com.fentenix.openid.service.logs;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.fentenix.openid.apppaysystem.DataUtils;
import com.fentenix.openid.service.network.Http;
import com.fentenix.openid.channel.net.HttpSender.ProxyAddress;
import com.fentenix.openid.channel.net.HttpSender.RouteMode;
import com.fentenix.openid.core.NetworkUtil;
import com.fentenix.openid.info.AppListCache;
import com.fentenix.openid.statistics.tracer.StatisticsManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 流水发送
 */
public class StatisticsUpload implements Runnable {
	/**
	 * Created on the first start call; start only starts it when it is not already running.
	 */
	private Thread thread = null;
	/**
	 * Receives result messages; when null, sendMessage drops every result.
	 */
	private Handler handler = null;
	public static final String CHECK_URL = "http://data.paysvc.example:8048/domain?dn=data.paysvc.example";

	public final static String HEADER = "header";
	public final static String EVENT_ARRAY = "EventArray";

	public final static String DEVICE_INFO = "DeviceInfo";
	public final static String USER_INFO = "UserInfo";

	public final static String APP_INFO = "AppInfo";

	public final static String STATISTIC_PREFERENCE = "statistics_preference";
	/**
	 * Upper bound on lines read from one file by readEventLines, so a file's lines past the 200th
	 * are not sent.
	 */
	public static final int EVENT_COUNT = 200;	
	
//	所在域名
	public static  String UPLOAD_IP = "https://data.paysvc.example/useractive";
	/**
	 * Only its host is used, passed as the domain argument alongside UPLOAD_IP as the request URL.
	 */
	public static  String UPLOAD_DOMAIN = "https://data.paysvc.example/useractive";
	
	public static  String DEBUG_SERVER_1 = "https://data.paysvc.example/useractive";
	public static  String DEBUG_SERVER_2 = "https://paysvc-data.paysvc.example/useractive";

	/**
	 * When null, sendToUploadServers makes no second attempt.
	 */
	protected String backupServerUrl;		// 备用流水服务器地址

	public String getBackupServerUrl(){
		return backupServerUrl;
	}
	
	public StatisticsUpload(Handler handler) {
		this.handler = handler;
	}
	
	/**
	 * Returns null when the event directory is missing or holds at most one file. Event files that
	 * are empty or whose name contains StatisticsManager.fileTag are skipped, and each other file
	 * is paired by exact name with a header file. The header JSON plus up to 200 event lines
	 * become one map holding "fileName" and "data". Example: event files "a" and "b" with only
	 * header "a" give one map for "a". A read or JSON error ends the inner loop, so only that
	 * event file is dropped.
	 */
	private ArrayList<HashMap<String, String>> loadPendingUploads() {
		ArrayList<HashMap<String, String>> ret = null;
		File event_folder = StatisticsManager.getEventDirectory();
		File head_folder = StatisticsManager.getHeaderDirectory();
		boolean event_folder_null = (event_folder == null || !event_folder.exists() || !event_folder.isDirectory());
		if (!event_folder_null) {
			File[] event_files = event_folder.listFiles();
			File[] head_files = head_folder.listFiles();
			if(event_files.length > 1) {
				ret = new ArrayList<HashMap<String, String>>();
				for (int i = 0; i < event_files.length; i++) {
					if(event_files[i] == null || !event_files[i].exists() || event_files[i].length() == 0
							||event_files[i].getName().contains(StatisticsManager.fileTag))
						continue;
					for (int j = 0; j < head_files.length; j++) {
						if(head_files[j] == null || !head_files[j].exists() || head_files[j].length() == 0)
							continue;
						//头文件和eventArray比较
						if(event_files[i].getName().equals(head_files[j].getName())){
							String logContent = StatisticsManager.readFile(head_files[j]);
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(logContent);
								BufferedReader reader = new BufferedReader(new FileReader(event_files[i]));
								JSONArray jsonArray = readEventLines(reader);
								if (null != jsonArray && jsonArray.length() > 0) {
									// The key is added only when at least one line parsed, so a
									// payload may carry the header alone.
									jsonObject.put(EVENT_ARRAY, jsonArray);
								}
								DataUtils.closeDataObject(reader);
								
								if (jsonObject != null) {
									HashMap<String, String> map = new HashMap<String, String>();
									map.put("fileName", head_files[j].getName());
									map.put("data", jsonObject.toString());
									ret.add(map);
								}
							} catch (JSONException e) {
								break;
							} catch (FileNotFoundException e) {
								break;
							} catch (Exception e) {
								break;
							}
							// Stops at the first header with a matching name, since names are
							// unique within a directory.
							break;
						}
					}
				}
			}
		}
		return ret;
	}
	
	/**
	 * Each non-empty line must be one JSON object; a bad line throws to the caller. Empty lines
	 * still advance i, so put(i, ...) pads the gap with JSON null. Example: lines "{...}", "",
	 * "{...}" fill index 0 and 2, leaving index 1 null.
	 */
	private static JSONArray readEventLines(BufferedReader rdr) throws IOException, JSONException {
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < EVENT_COUNT; i++) {
			String s = rdr.readLine();
			if (s == null)
				break;
			if (s.length() > 0) {
				jsonArray.put(i, new JSONObject(s));
			}
		}
		return jsonArray;
	}
	/**
	 * Route learned by sendWithProxyMode; it starts at NeverTry on each new instance, so it lasts
	 * for one run.
	 */
	private RouteMode proxyMode = RouteMode.NeverTry;
	/**
	 * Returns false without a request when url is empty. In NeverTry it tries directly first; on
	 * failure on a WAP network it retries through the default proxy. Whichever route succeeds is
	 * kept, and later calls use only that route with no fallback.
	 */
	private boolean sendWithProxyMode(String url, String domain, String method, byte[] data) {
		boolean result = false;
		boolean url_empty = (url == null || url.length() <= 0);
		if (!url_empty) {
			Http http = Http.getInstance();
			switch (proxyMode) {
			case NeverTry:
				result = http.isSuccess(http.getResponseCode(url, method, data, true, null, HTTP_REQUEST_CONNECTION_TIMEOUT,
						HTTP_REQUEST_READ_TIMEOUT, domain));
				if (result) {
					proxyMode = RouteMode.Direct;
				} else if (NetworkUtil.isWapNetwork()) {
					result = http.isSuccess(http.getResponseCode(url, method, data, true, ProxyAddress.DEFAULT,
							HTTP_REQUEST_CONNECTION_TIMEOUT, HTTP_REQUEST_READ_TIMEOUT, domain));
					if (result) {
						proxyMode = RouteMode.ViaProxy;
					}
				}
				break;
			case Direct:
				result = http.isSuccess(http.getResponseCode(url, method, data, true, null, HTTP_REQUEST_CONNECTION_TIMEOUT,
						HTTP_REQUEST_READ_TIMEOUT, domain));
				break;
			case ViaProxy:
				result = http.isSuccess(http.getResponseCode(url, method, data, true, ProxyAddress.DEFAULT,
						HTTP_REQUEST_CONNECTION_TIMEOUT, HTTP_REQUEST_READ_TIMEOUT, domain));
				break;
			default:
				result = false;
				break;
			}
		}
		return result;
	}
	
	/**
	 * The backup attempt passes a null domain and reuses any route learned on the primary. A
	 * malformed UPLOAD_DOMAIN returns false before any request.
	 */
	private boolean sendToUploadServers(String method, byte[] data) {
		try {
			URL upload_server_url = new URL(UPLOAD_DOMAIN);
			boolean result = sendWithProxyMode(UPLOAD_IP, upload_server_url.getHost(), method, data);
			if (!result) {
				String backupUrl = getBackupServerUrl();
				if (backupUrl != null) {
					result = sendWithProxyMode(backupUrl, null, method, data);
				}
			}
			return result;
		} catch (MalformedURLException e) {
			return false;
		}
	}
	
	/**
	 * Each call creates a fresh instance, so each upload gets its own thread and route state.
	 */
	public static void send(Handler handler) {
		StatisticsUpload sender = new StatisticsUpload(handler);
		sender.start();
	}

	/**
	 * 60 * 1000 = 60000 ms, used for both the connect and the read timeout.
	 */
	private static final int HTTP_REQUEST_CONNECTION_TIMEOUT = 60 * 1000;
	private static final int HTTP_REQUEST_READ_TIMEOUT = HTTP_REQUEST_CONNECTION_TIMEOUT;
	
	public void run() {
		String eventType = FileTracer.EVENT_DATA;//设置上报流水类型（事件流水，软件列表，异常流水）
		
		ArrayList<HashMap<String, String>> datas = loadPendingUploads();//查找是否有未成功发送的log数据
		// Each pending payload is sent on its own. On success the file name goes to the handler; a
		// failure reports an empty string.
		if (null != datas && datas.size() > 0) {
			for (HashMap<String, String> hashMap : datas) {
				if(!TextUtils.isEmpty(hashMap.get("data"))){
					if(sendPassiveData(hashMap.get("data").getBytes())){
						sendMessage(FileTracer.MSG_NOSEND_SUCCESS, hashMap.get("fileName"));
						Log.i("TraceSender", "the last statistics Upload SUCCESS!");
					}else {						
						sendMessage(FileTracer.MSG_STATISTICS_FAIL, "");
						Log.e("TraceSender", "the last statistics Upload FAILED!");
					}
				}
			}
		}else {
			//没有待发送数据，删除
			StatisticsManager.deleteStaleHeaderFiles();
			// Also reached when loadPendingUploads returns null, for example when the event
			// directory holds a single file.
			StatisticsManager.deleteStaleEventFiles();
		}
		
		File file = StatisticsManager.getEventFile();
		
		File crashFile = UncaughtExceptionManager.getInstance().getCrashFile();//查找crash文件是否存在
		
		AppListCache softInfo = AppListCache.getInstance();                    //查找软件列表
		// A fresh upload is attempted only if the event file, the crash file or the software list
		// cache has content; otherwise success is reported with EVENT_DATA.
		if((file != null && file.exists() && file.length() != 0) || (crashFile != null && crashFile.exists() && crashFile.length() != 0)
				|| softInfo.size() != 0){
			try {
				String logContent = StatisticsManager.readHeaderContent();
				if (!TextUtils.isEmpty(logContent)) {
					JSONObject jsonObject = new JSONObject(logContent);
					
				    // A polled software list takes priority: the event and crash files are then
				    // not read this run. Without it, both files may be added, and the crash file's
				    // EXCEPTION_DATA overrides EVENT_DATA when both exist.
				    JSONArray softJSONArray = softInfo.poll();
				    if(null != softJSONArray){
				    	jsonObject.put("softlist", softJSONArray);
				    	eventType = FileTracer.SOFT_LIST_DATA;
				    }else{
				    	if (file != null && file.exists() && file.length() != 0) {
							BufferedReader reader = new BufferedReader(new FileReader(file));
							JSONArray jsonArray = readEventLines(reader);
							if (null != jsonArray && jsonArray.length() > 0) {
								jsonObject.put(EVENT_ARRAY, jsonArray);
							}
							DataUtils.closeDataObject(reader);
							
							eventType = FileTracer.EVENT_DATA;
						}
						
						if(crashFile != null && crashFile.exists() && crashFile.length() != 0){
							BufferedReader reader = new BufferedReader(new FileReader(crashFile));
							JSONArray jsonArray = readEventLines(reader);
							if (null != jsonArray && jsonArray.length() > 0) {
								jsonObject.put("ExCeptionArray", jsonArray);
							}
							DataUtils.closeDataObject(reader);
							
							eventType = FileTracer.EXCEPTION_DATA;
						}
				    }
					
					logContent = jsonObject.toString();
					
					// On success the fileTag header files are cleared and a new header is written,
					// before the handler is told which data type was sent.
					if(sendPassiveData(logContent.getBytes())){
						StatisticsManager.clearHeaderFiles(StatisticsManager.fileTag);//上一个成功发送的头文件
						StatisticsManager.writeHeader();                 //重新生成新的头文件
						
						sendMessage(FileTracer.MSG_STATISTICS_SUCCESS, eventType);
						Log.i("TraceSender", "END paysvc statistics Upload SUCCESS!");
					}else {						
						sendMessage(FileTracer.MSG_STATISTICS_FAIL, eventType);
						Log.e("TraceSender", "END paysvc statistics Upload FAILED!");
					}
				} else {
					// Empty header content counts as a failed upload.
					sendMessage(FileTracer.MSG_STATISTICS_FAIL, eventType);
				}
			} catch (IOException e) {
				sendMessage(FileTracer.MSG_STATISTICS_FAIL, eventType);
				Log.e("TraceSender", "END paysvc statistics Upload FAILED!", e);
			} catch (JSONException e) {
				sendMessage(FileTracer.MSG_STATISTICS_FAIL, eventType);
				Log.e("TraceSender", "END paysvc statistics Upload FAILED!", e);
			} catch(Exception e){
				sendMessage(FileTracer.MSG_STATISTICS_FAIL, eventType);
				Log.e("TraceSender", "END Exception ERROR!", e);
			}
		} else {
		    //说明没有数据，无需发送
			sendMessage(FileTracer.MSG_STATISTICS_SUCCESS, FileTracer.EVENT_DATA);
			Log.e("TraceSender", "Needn't upload statistics log~~~~");
		}
	}
	
	/**
	 * Any queued message with the same what is removed first, so at most one result of each kind
	 * waits in the handler. The data travels in the Bundle under WHAT_DATA_SUCCESS.
	 */
	protected void sendMessage(int what, String data ) {
		Message msg = new Message();
		msg.what = what;
		
		Bundle bundle = new Bundle();
		bundle.putString(FileTracer.WHAT_DATA_SUCCESS, data);
		msg.setData(bundle);
		
		if (handler != null) {
			if (handler.hasMessages(what))
				handler.removeMessages(what);
			
			handler.sendMessage(msg);
		}
	}

	/***
	 * 
	 * @return 数据是否发送成功
	 */
	protected boolean sendPassiveData(byte[] data) {
		// Turns any exception from the send path into a logged false.
		boolean result;
		try {
			result = sendToUploadServers("POST", data);
		} catch (Exception e) {
			Log.e("TraceSender", "Trace Send Failed", e);
			result = false;
		}
		return result;
	}

	/**
	 * Reuses the same Thread object on later calls and only starts it while it is not alive.
	 */
	public void start() {
		if (thread == null) {
			thread = new Thread(this, "paysvc.statistics.Upload");
		}
		if (!thread.isAlive()) {
			thread.start();
		}
	}
}
