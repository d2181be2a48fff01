/*
 * Records uncaught exceptions in a crash file, then passes them on to the handler that was the
 * default before install. install makes the single instance the default handler and remembers the
 * previous one. uncaughtException formats the throwable into a JSON record, writes it through
 * writeToFile, then delegates, and kills the process when no other handler is available.
 */
package com.fentenix.openid.service.logs;

import android.os.Process;
import android.util.Log;

import com.fentenix.openid.core.AppConfig;
import com.fentenix.openid.info.ExceptionInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.Thread.UncaughtExceptionHandler;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/***
 *  全局未捕获异常处理，将异常信息写入崩溃文件
 */
public class UncaughtExceptionManager implements UncaughtExceptionHandler{
	
	// 系统默认的UncaughtException处理类  
    private final static UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
  
    // UncaughtExceptionManager实例  
    private static UncaughtExceptionManager instance = new UncaughtExceptionManager();
    
    /**
     * Set on the first exception and never reset, so every later exception skips logging and
     * delegation entirely.
     */
    private volatile boolean handlingException = false;
    private volatile UncaughtExceptionHandler previousHandler;
    
    private File crashFile = null;
    private String crashFileName = "/iapp_crash.txt";
    
    /**
     * killProcess on its own pid normally does not return; System.exit runs only if it does.
     */
    private static void exitProcess() {
        Process.killProcess(Process.myPid());
        System.exit(10);
    }

    /**
     * 获取UncaughtExceptionManager实例 ,单例模式
     */
    public static UncaughtExceptionManager getInstance() {
        return instance;
    }
    
    /**
     * Builds the path only and does not create the file on disk; on any exception crashFile stays
     * null.
     */
    public File createCrashFile(){
        try {
            if(crashFile == null){
            	AppConfig global = AppConfig.getInstance();
            	crashFile = new File(global.getFilesDir(), crashFileName);
            }
        } catch(Exception e) {
            // 创建失败时返回null
        }
        return crashFile;
    }
    
    public File getCrashFile() {
    	if(crashFile == null){
    		crashFile = createCrashFile();
    	}
		return crashFile;
	}
    
    /**
     * The unlocked check avoids the lock once installed; the check under the lock keeps
     * previousHandler from ever pointing at this instance.
     */
    public void install() {  
        if (this != Thread.getDefaultUncaughtExceptionHandler()) {
            synchronized (this) {
                UncaughtExceptionHandler currHandler = Thread.getDefaultUncaughtExceptionHandler();
                if (this == currHandler) return;
                if (currHandler != this) previousHandler = currHandler;
                Thread.setDefaultUncaughtExceptionHandler(this);
            }
        }
    }
    
    /**
     * Walks at most four throwables down the cause chain, adding each one's frames and a "cause
     * by:" line. The 100-line limit is checked only between throwables, so the report can exceed
     * it. Example: with two nested causes there are three passes, and the third finds no cause,
     * builds the string and breaks.
     */
    protected void onUncaughtException(Thread thread, Throwable e) {
		List<String> report = new ArrayList<String>();
		int i = 0;
		Throwable cause = e;
		String exceptionStr = null;
		while (cause != null && i <=3 && (report.size() > 100) == false) {
			i++;
			StackTraceElement[] trace = cause.getStackTrace();
			if (trace != null){
				for (StackTraceElement traceElement : trace)
					report.add(traceElement.toString());
			}
			cause = cause.getCause();
			if (cause != null) {
				report.add("cause by:" + cause);
				if (i <= 3 && (report.size() > 100) == false)
					continue;
			}
			
			StringBuffer buffer = new StringBuffer();
			Iterator<String> it = report.iterator();
			while (it.hasNext()) {
				buffer.append(it.next()).append("\n");
			}
			exceptionStr = buffer.toString();
			break;
		}
		
		// The timestamp is epoch milliseconds as a string.
		ExceptionInfo info = new ExceptionInfo(e.toString(), System.currentTimeMillis()+"", exceptionStr);
		
		writeToFile(info.toJsonString(), 2048);
    }
    
    
    
	/***
	 * 记录异常后交给原处理器，没有可用的原处理器时结束进程。
	 * 
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Guards against a second exception while the first is being handled.
		if (handlingException) return;
        handlingException = true;
		boolean handled = false;
		
		try {
			onUncaughtException(thread, ex);
		} catch (Throwable e) {
			// 记录失败时仍继续交给原处理器
		}
		
		try {
			UncaughtExceptionHandler preHandler = previousHandler;
			// Falls back to the handler that was default when this class loaded; handled stays
			// false when that is null or this instance.
			if (preHandler == null || preHandler == this) preHandler = defaultHandler;
			
			handled = preHandler != null && preHandler != this;
			if (handled) preHandler.uncaughtException(thread, ex);
			
		} catch (Throwable e) {
            handled = false;
        }
		
		// Kills the process when no handler took over or delegation threw.
		if ( handled == false )
			exitProcess();
	}
	
	/**
	 * Synchronized so concurrent crash reports do not interleave in the file. Blank data is
	 * ignored. A file already at or over maxLength is truncated and holds only the new record;
	 * otherwise the record is appended with no separator. Example: with maxLength 2048, a
	 * 3000-byte file is overwritten, while a 1000-byte file grows past 2048 by one record.
	 */
	public  synchronized void writeToFile(String data, int maxLength) {
		if(data == null || data.trim().length() <= 0) return;
		FileOutputStream fos = null;
		File errorFile = createCrashFile();
		if (errorFile != null)
			try {
				if (!errorFile.exists()) {
					if (errorFile.getParentFile() != null) {
						errorFile.getParentFile().mkdirs();
					}
					errorFile.createNewFile();
				}
//				文件大小判别
				try {
					if (errorFile.length() >= maxLength) {
						fos = new FileOutputStream(errorFile, false);
					}else {						
						fos = new FileOutputStream(errorFile, true);
					}
					fos.write(data.getBytes("UTF-8"));
					fos.flush();
				} catch (Throwable e) {
					Log.e("UncaughtExceptionManager", "write to file fail!", e);
				} finally {
					if (fos != null)
						fos.close();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
	}
}
