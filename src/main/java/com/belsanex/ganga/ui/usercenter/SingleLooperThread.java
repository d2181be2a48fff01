/*
 * Process-wide singleton that runs tasks on a background thread with its own Looper. post starts
 * the thread only when no task is held, and that first task is queued once the Looper is ready.
 * Later tasks go through postDelayed, which needs the handler that run creates. quit stops the
 * Looper, after which run clears task so the next post starts a new thread.
 */
package com.belsanex.ganga.ui.usercenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class SingleLooperThread implements Runnable {

    private Handler handler;
    private Runnable task;
    
    private static SingleLooperThread instance = null;
    private SingleLooperThread() {
        handler = null;
    }
    
    public synchronized static SingleLooperThread getInstance() {
        if(instance == null)
            instance = new SingleLooperThread();
        return instance;
    }
    /**
     * 
     * post函数，异步执行任务
     * @param task 任务
     */
    public synchronized void post(Runnable task) {
        
        // A post made while a thread is already running is dropped, not queued. Such work has to
        // go through postDelayed.
        if(this.task == null) {
            this.task = task;
            new Thread(this).start();
        }
    }
    
    @Override
    public final void run() {
        Looper.prepare();
        handler = new LooperHandler();
        // This runs on the new thread after handler exists, so this first post never takes the
        // null-handler branch.
        this.postDelayed(this.task, 0);
        Looper.loop();
        task = null;
    }
    
    /**
    * 
    * postDelayed函数，延时指定时间后异步执行任务
    * @param task 任务
    * @param delay 延时时间
    */
    public void postDelayed( Runnable task, long delay) {
        // Before run has created the handler, or after quit, the task is logged and dropped.
        if (handler == null) {
            UserLog.log("SFLooper handler == null");
        } else {
            Message msg = handler.obtainMessage();
            msg.obj = task;
            msg.what = 0;
            handler.sendMessageDelayed(msg, delay);
        }
    }

    /**
     * 
     * quit函数，停止Looper
     */
    public synchronized void quit() {
        if (handler != null) {
            handler.getLooper().quit();
            handler = null;
        }
    }
    
    public boolean isRunning() {
        return handler != null;
    }
}
