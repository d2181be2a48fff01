/*
 * Relays activity lifecycle events to the FenteNix SDK and, when configured, to YijieUserCenter.
 * onCreate must run first: it initialises FenteNix with the mode and channel from AppConfig,
 * creates the static loginCallback, and may set up the user center with a GangaSFUserListener.
 * onResume, onPause and onDestroy call YijieUserCenter under the same test that onCreate used, so
 * those calls only reach it after it has been initialised. onStop only updates the foreground
 * flag.
 */
package com.belsanex.cn.ganga.fentenix.stub;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fentenix.openid.channel.LoginResultCallback;
import com.fentenix.sdk.main.FenteNix;
import com.belsanex.cn.ganga.base.IActivityStub;
import com.belsanex.cn.ganga.fentenix.config.AppConfig;
import com.belsanex.ganga.usercenter.YijieUserCenter;

import java.util.Iterator;
import java.util.List;

public final class ActivityStubImpl implements IActivityStub {
	/**
	 * Static so that other classes can reach it; it is null until onCreate runs.
	 */
	public static LoginResultCallback loginCallback;

	/**
	 * Starts true. onStop clears it when no foreground process of this package is found, and
	 * onResume sets it back; nothing else reads it.
	 */
	private boolean inForeground = true;

	/**
	 * Stays null unless onCreate takes the user-center branch.
	 */
	private static GangaSFUserListener userListener = null;

	public static GangaSFUserListener getUserListener() {
		return ActivityStubImpl.userListener;
	}

	@Override
	public final void onCreate(Activity activity) {

		// A non-empty acid selects the four-argument init; otherwise the three-argument form is
		// used. Both pass 0 for sandbox and 1 otherwise.
		if (AppConfig.getInstance().acid != null
				&& !AppConfig.getInstance().acid.isEmpty()) {
			Log.w("sfwarning", "acid not Empty "
					+ AppConfig.getInstance().acid);
			FenteNix.init(activity,
					AppConfig.getInstance().isSandbox() ? 0 : 1, AppConfig
							.getInstance().getChannelName(),
					AppConfig.getInstance().acid);
		} else {
			Log.w("sfwarning", "acid is Empty");
			FenteNix.init(activity,
					AppConfig.getInstance().isSandbox() ? 0 : 1, AppConfig
							.getInstance().getChannelName());
		}

		loginCallback = new ActivityLoginCallback(activity);

		// The gate is a non-zero userCenterOff together with a zero buoyOff.
		if (!AppConfig.getInstance().isUserCenterOn()
				&& AppConfig.getInstance().isBuoyOn()) {
			YijieUserCenter.init(activity, AppConfig.getInstance().userCenterAppId,
					AppConfig.getInstance().userCenterSecret);
			// The config values are inverted: 0 in the file becomes true here, for both flags.
			YijieUserCenter.setSwitchAccountFlag(AppConfig
					.getInstance().switchAccountFlag == 0);
			YijieUserCenter
					.setShowBuoyFlag(AppConfig.getInstance().buoyHidden == 0);
			YijieUserCenter.setSkinIndex(AppConfig
					.getInstance().skinIndex);

			userListener = new GangaSFUserListener(activity);
			YijieUserCenter.setYijieUserListener(activity, userListener);
		}
	}

	@Override
	public final void onNewIntent(Intent intent) {
	}

	@Override
	public final void onRestart(Activity activity) {
	}

	@Override
	public final void onResume(Activity activity) {
		if (!this.inForeground) {
			this.inForeground = true;
		}

		if (!AppConfig.getInstance().isUserCenterOn()
				&& AppConfig.getInstance().isBuoyOn()) {
			YijieUserCenter.onResume(activity);
		}
	}

	@Override
	public final void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
	}

	@Override
	public final void onPause(Activity activity) {
		if (!AppConfig.getInstance().isUserCenterOn()
				&& AppConfig.getInstance().isBuoyOn()) {
			YijieUserCenter.onPause(activity);
		}
	}

	@Override
	public final void onStop(Activity activity) {
		// Scans the running processes for one whose name equals the package name and whose
		// importance is IMPORTANCE_FOREGROUND. For example, after the user leaves the app its
		// importance drops, no match is found, and the flag is cleared.
		ActivityManager am = (ActivityManager) activity.getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String myPackageName = activity.getApplicationContext()
				.getPackageName();
		boolean inForeground = false;
		List appProcesses = am.getRunningAppProcesses();

		// A null process list is treated the same as no match, so the flag is cleared.
		if (appProcesses != null) {
			for (Iterator iterator = appProcesses.iterator(); iterator
					.hasNext();) {
				ActivityManager.RunningAppProcessInfo appProcess = (ActivityManager.RunningAppProcessInfo) iterator
						.next();
				if ((appProcess.processName.equals(myPackageName))
						&& (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)) {
					inForeground = true;
					break;
				}
			}
		}

		if (!inForeground)
			this.inForeground = false;
	}

	@Override
	public final void onDestroy(Activity activity) {
		if (!AppConfig.getInstance().isUserCenterOn()
				&& AppConfig.getInstance().isBuoyOn()) {
			YijieUserCenter.onDestroy(activity);
		}
	}

	@Override
	public final void applicationInit(Activity activity) {
	}

	@Override
	public final void applicationDestroy(Activity activity) {
	}
}
