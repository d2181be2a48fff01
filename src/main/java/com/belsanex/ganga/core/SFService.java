/*
 * Runs as a bound Android service. onCreate builds a HotspotManager from the window manager, and
 * onBind gives every client the same SFServiceBinder, which is created once and kept in a static
 * field. onDestroy asks that binder to stop before the service goes away. isSelf reads the
 * foreground task and reports whether it belongs to this app while showing none of the classes
 * listed in USER_CENTER_ACTIVITY.
 */
package com.belsanex.ganga.core;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.WindowManager;

import com.belsanex.ganga.ui.usercenter.HotspotHandler;
import com.belsanex.ganga.ui.usercenter.SFServiceBinder;
import com.belsanex.ganga.ui.usercenter.HotspotManager;

import java.util.List;

public class SFService extends Service {
	public boolean isShow = false;

	public static final int HANDLE_CHECK_ACTIVITY = 0;
	public static final int TASK_CODE_SHOW_FLOATING_MENU	= 101110001;
	public static final int TASK_CODE_DISMISS_FLOATING_MENU = 101110002;
	
	
	private ActivityManager mActivityManager;
	/**
	 * Built during field initialisation with this service, so the handler exists before onCreate
	 * runs.
	 */
	public Handler mHandler = new HotspotHandler(this);
	/**
	 * Static, so other classes can reach the manager without a service reference; each onCreate
	 * replaces the one made by an earlier service instance.
	 */
	public static HotspotManager mHotspot;
	/**
	 * One binder shared by every bind. The field is volatile so the double-checked creation in
	 * onBind publishes a fully built object to other threads.
	 */
	public static volatile	SFServiceBinder mService;
	/**
	 * Table of byte arrays. isSelf turns each one into a String with the platform default charset
	 * and compares it with the top activity's class name.
	 */
	public static final byte[][] USER_CENTER_ACTIVITY = new byte[][]
						   {
			{	99, 111, 109, 46, 98, 101, 108, 115, 97, 110, 101, 120, 46, 103, 97, 110, 103, 97, 46, 117, 115, 101, 114, 99, 101,
				110,  116, 101, 114,  46,  97,  99,  116, 105, 118, 105, 116, 121,  46,  85,  115,  101,   114,  67,  101,  110,  116,   101,   114,  65,  99,  116, 105, 118, 105, 116, 121},//1
							
			{	99, 111, 109, 46, 98, 101, 108, 115, 97, 110, 101, 120, 46, 103, 97, 110, 103, 97, 46, 117, 115, 101, 114, 99, 101,
				110,  116, 101, 114,  46,  97,  99,  116, 105, 118, 105, 116, 121,  46,  85,  115,  101,   114,  68,  101,  116,   97,   105,  108,  115,  65,  99,  116, 105, 118, 105, 116, 121},//2
							
			{	99, 111, 109, 46, 98, 101, 108, 115, 97, 110, 101, 120, 46, 103, 97, 110, 103, 97, 46, 117, 115, 101, 114, 99, 101,
				110,  116, 101, 114,  46,  97,  99,  116, 105, 118, 105, 116, 121,  46,  65,  99,  99,  111,  117,  110,  116,   66,   105,  110,  100,  105,  110,  103,  65,  99,  116, 105, 118, 105, 116, 121},//3
							
			{	99, 111, 109, 46, 98, 101, 108, 115, 97, 110, 101, 120, 46, 103, 97, 110, 103, 97, 46, 117, 115, 101, 114, 99, 101,
				110,  116, 101, 114,  46,  97,  99,  116, 105, 118, 105, 116, 121,  46,  67,  104,  97,  110,  103,  101,  80,   97,  115,  115, 119, 111, 114, 100,  65,  99,  116, 105, 118, 105, 116, 121},//4
							
			{	99, 111, 109, 46, 98, 101, 108, 115, 97, 110, 101, 120, 46, 103, 97, 110, 103, 97, 46, 117, 115, 101, 114, 99, 101,
				110,  116, 101, 114,  46,  97,  99,  116, 105, 118, 105, 116, 121,  46,  67,  117,  115,  116,  111,  109,  101,  114,   83,  101,  114,  118, 105, 99, 101,  65,  99,  116, 105, 118, 105, 116, 121},//5
						};

	@Override
	public void onCreate() {
		super.onCreate();
		mHotspot = HotspotManager.create((WindowManager)getSystemService(Context.WINDOW_SERVICE), this.getBaseContext());
	}

	@Override
	public void onDestroy() {
		if(mService != null){
			try {
				// If onStop throws RemoteException, the assignment below is skipped, so mService
				// stays set and a later onBind returns that same binder.
				mService.onStop();
				mService = null;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The first check avoids locking once the binder exists. The second check, made under the
		// lock, keeps two concurrent binds from each creating a binder.
		if (mService == null) {
			synchronized (this) {
				if (mService == null)
					mService = new SFServiceBinder(this);
			}
		}
		return  mService;
	}

	
	public boolean isSelf() {
		// The ActivityManager is fetched on first use and cached for later calls.
		if (this.mActivityManager == null) {
			this.mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		}

		// Only one task is requested; index 0 is the foreground task.
		List<ActivityManager.RunningTaskInfo> list = mActivityManager.getRunningTasks(1);
		boolean ok = false;
		// A null or empty list leaves ok false, so the method returns false.
		if ((list != null) && (list.size() > 0)) {
			ok = this.getBaseContext().getPackageName()
					.equals(list.get(0).topActivity.getPackageName());
		}
		boolean reb = false;
		if (ok) {
			// Example: an activity from this package whose class name equals the third entry makes
			// the method return false. An activity from this package matching no entry makes it
			// return true. An activity from any other package returns false without reaching this
			// loop.
			for (int i = 0; i < USER_CENTER_ACTIVITY.length; i++) {
				if ((list.get(0).topActivity.getClassName()).equals(new String(USER_CENTER_ACTIVITY[i]))) {
					reb = false;
					return reb;
				}
			}
			reb = ok;
		}
		return reb;
	}
}
