package com.fentenix.openid.service.logs;

import android.app.Activity;
import android.os.Bundle;

import com.fentenix.openid.core.AppConfig;
import com.fentenix.openid.info.AppInfo;
import com.fentenix.openid.info.DeviceInfo;
import com.fentenix.openid.info.UserInfo;
import com.fentenix.openid.info.Header;
import com.fentenix.openid.statistics.tracer.StatisticsUploadTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayLog {
	private static FileTracer eventTracer; 
	private static FileTracer headTracer;
	private static final int bufferSize = 4 * 1024;
	public static Header sHeader = null;
	public static AppInfo sAppInfo = null;
	public static UserInfo sUserInfo = null;
	private static volatile PayLog instance = null;
	public static String file_name;
	
	public static PayLog getInstance(){
		if(instance == null){
			synchronized (PayLog.class) {
				if(instance == null){
					instance = new PayLog();
				}
			}
		}
		
		return instance;
	}

	public static void init(Activity actForOrientation,Bundle savedState,Header header,AppInfo appInfo,UserInfo userInfo,String serverAdress,String url,boolean permitpos){
		
		AppConfig global = AppConfig.getInstance();
		
		if(!global.isInitialized()){
			global.init(actForOrientation);
			
			StatisticsUpload.UPLOAD_IP = serverAdress;
            StatisticsUpload.UPLOAD_DOMAIN = serverAdress;
            StatisticsUpload.DEBUG_SERVER_1 = serverAdress;
            StatisticsUpload.DEBUG_SERVER_2 = url;

			file_name = String.valueOf(System.currentTimeMillis());
			eventTracer = new FileTracer(bufferSize, "fentenix.statistcs.Tracer", permitpos, "event",file_name);
			headTracer = new FileTracer(bufferSize, "fentenix.statistcs.Tracer.header", false, "header",file_name);
			
			UncaughtExceptionManager.getInstance().install();
			initStatisticsInfo(header,appInfo,userInfo,permitpos);
			Thread startupTask = new Thread(new StatisticsUploadTask());
			startupTask.start();
		}
	}
	
	public static final void 
	initStatisticsInfo(Header header, AppInfo appInfo, UserInfo userInfo, boolean permitPosition){
		
		sHeader = header;
		sAppInfo = appInfo;
		sUserInfo = userInfo;
		
		AppConfig.getInstance().getLastLocation();
		DeviceInfo.setLocationEnabled(permitPosition);
		doHeadInfo();
	}
	
	//头信息
	protected static void clearHeadFileContents(){
		
		
	}
	
	protected static void doTraceHeadInfo(String headJason)
    {
        if(!AppConfig.getInstance().isInitialized() || null == headTracer)
        {
            return;
        }
        headTracer.doTraceHeadInfo(headJason);
    }
	
    protected static void doHeadInfo(){

          JSONObject headJobj = new JSONObject();
          
          try {
              headJobj.put("header", sHeader.toJsonObject());
              headJobj.put("DeviceInfo", DeviceInfo.buildInfo());
              headJobj.put("AppInfo", sAppInfo.toJsonObject());
              headJobj.put("UserInfo", sUserInfo.toJsonObject());

          }
          catch (JSONException e) {
          }
          
          PayLog.doTraceHeadInfo(headJobj.toString());

      }
	
	public static void collect(String eventId,String groupId,Map<String, String> attributes){
		if(!AppConfig.getInstance().isInitialized() || null == eventTracer)
        {
              return;
        }
		eventTracer.doTrace(eventId, groupId, attributes);
	}
	
	public static void sendStatisticsLog(){
		
		if(!AppConfig.getInstance().isInitialized() || null == eventTracer)
        {
              return;
        }
		eventTracer.sendStatisticsLog();
		
		
	}
	
	 public static String getCurrHeadInfo(){
		 File folder = PayLog.getHeadFolder();
	        
	        if(folder != null && folder.exists()){
	            File[] files = folder.listFiles();
	            
	            for(int i=0; i<files.length; i++){
	                if(files[i] != null && files[i].exists() && files[i].length() != 0){
	                    if(files[i].getName().contains(file_name)){
	                        return PayLog.readFileContents(files[i]);
	                    }
	                        
	                }
	            }
	            return "";
	            
	        }else{
	            return "";
	        }
    	
	 }
	 
    protected static String readFileContents(File f) {
		String xml = "";
		if (f == null || f.length() == 0) {
			return xml;
		}

		FileReader reader = null;
		BufferedReader read = null;
		StringBuffer content = null;
		try {
			reader = new FileReader(f);
			read = new BufferedReader(reader);
			content = new StringBuffer();
			String readStr;
			while ((readStr = read.readLine()) != null) {
				content.append(readStr);
			}
			xml = content.toString();

		} catch (IOException ie) {
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
				if (read != null) {
					read.close();
				}
			} catch (IOException ie) {
			}

		}

		return xml;
	}
	public static void sendStatisticsLog(long delayMillis){
		
		if(!AppConfig.getInstance().isInitialized() || null == eventTracer)
        {
              return;
        }
		eventTracer.prepareNextSend(delayMillis);
		
	}
	
	protected static void delHeadFile(){
		
		File folder = PayLog.getHeadFolder();
		
		if(folder == null || !folder.exists() || folder.listFiles().length <= 1){
			return;
		}else{
				File[] files = folder.listFiles();
				
				for(File file : files){
					if(file.exists() && !file.getName().contains(file_name))
						file.delete();
				}
			}
	}

	protected static void delHeadFile(String s){
		
		File folder = PayLog.getHeadFolder();
		
		if(folder == null || !folder.exists() || folder.listFiles().length <= 0){
			return;
		}else{
				File[] files = folder.listFiles();
				
				for(File file : files){
					if(file.exists() && file.getName().contains(s)) {
                        FileWriter fw = null;

                        try {
                        	fw = new FileWriter(file);
                            fw.write("");
                            fw.flush();
                            
                        } catch (IOException e) {
                        }finally{
                            if(fw != null)
                                try {
                                	fw.close();
                                } catch (IOException e) {
                                }           
                        }
                        
                       if(!s.contains(file_name)){
                        file.delete();
                       }
                        
                    }
				}
			}
	}

	
	public static File getHeadFolder(){
		if(!AppConfig.getInstance().isInitialized() || null == headTracer)
        {
              return null;
        }
		return headTracer.getCurrFolder();
	}
    
    //事件
    
	protected static void delEventFile(){
		File f = PayLog.getEventFolder();
		
		if(f == null || !f.exists() || f.listFiles().length <= 1){
			return;
		}else{
				File[] files = f.listFiles();
				
				for(File file : files){
					if(file.exists() && !file.getName().contains(file_name))
						file.delete();
				}
				 
			}
	}
	
	protected static void delEventFile(String s) {
        File folder = PayLog.getEventFolder();

        if (folder == null || !folder.exists() || folder.listFiles().length <= 0) {
            return;
        } else {
            File[] files = folder.listFiles();

            for (File file : files) {
                if (file.exists() && file.getName().contains(s)) {
                    FileWriter fw = null;

                    try {
                        fw = new FileWriter(file);
                        fw.write("");
                        fw.flush();

                    } catch (IOException e) {
                    } finally {
                        if (fw != null)
                            try {
                                fw.close();
                            } catch (IOException e) {
                            }
                    }

                    file.delete();
                }
            }
        }
    }

	
	 public static File getCurrentFile(){
	    	
	    	File folder = PayLog.getEventFolder();
	    	
	    	if(folder != null && folder.exists() && folder.listFiles().length > 0){
	    			File[] files = folder.listFiles();
	    			for(File f : files){
	    				if(f.getName().contains(file_name)){
	    					return f;
	    				}
	    			}
	    	 }
	    		    	
	    		return null;
	    	
	    }
	
	public static File getEventFolder(){
		if(!AppConfig.getInstance().isInitialized() || null == eventTracer)
        {
              return null;
        }
		return eventTracer.getCurrFolder();
		
	}
	
	public static File prepareReportLogFile(){
		
		if(!AppConfig.getInstance().isInitialized() || null == eventTracer)
        {
              return null;
        }
		
        return eventTracer.getCurrFile();
		
	}
	
	public final void flush(){
		if(null == eventTracer){
			return;
		}
		
		eventTracer.flush();
	}
	
	public final void stop(){
		if(null == eventTracer){
			return;
		}
		
		eventTracer.flush();
		eventTracer.quit();
	}
}
