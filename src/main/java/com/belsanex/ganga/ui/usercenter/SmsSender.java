package com.belsanex.ganga.ui.usercenter;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

/**
 * 发送短信并在发送结果或超时后回调（只回调一次）。
 */
public final class SmsSender {
	private static final String ACTION_SENT = "com.belsanex.ganga.SMS_SENT";

	public static void sendSms(Context context, final String destination, final String text,
			final SmsSendCallback callback, int timeoutMs, int simSlot, int count) {
		final Context appContext = context.getApplicationContext();
		final Handler handler = new Handler(Looper.getMainLooper());
		final boolean[] done = new boolean[1];
		final BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				if (finish(appContext, this, done)) {
					if (getResultCode() == Activity.RESULT_OK)
						callback.onSendSuccess(destination, text);
					else
						callback.onSendFailure(destination, text, getResultCode());
				}
			}
		};
		if (Build.VERSION.SDK_INT >= 33)
			appContext.registerReceiver(receiver, new IntentFilter(ACTION_SENT), Context.RECEIVER_NOT_EXPORTED);
		else
			appContext.registerReceiver(receiver, new IntentFilter(ACTION_SENT));
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (finish(appContext, receiver, done))
					callback.onSendFailure(destination, text, -1);
			}
		}, timeoutMs);
		try {
			SmsManager manager = SmsManager.getDefault();
			if (simSlot == 1) {
				SubscriptionInfo info = SubscriptionManager.from(appContext).getActiveSubscriptionInfoForSimSlotIndex(1);
				manager = SmsManager.getSmsManagerForSubscriptionId(info.getSubscriptionId());
			}
			Intent sent = new Intent(ACTION_SENT).setPackage(appContext.getPackageName());
			manager.sendTextMessage(destination, null, text,
					PendingIntent.getBroadcast(appContext, 0, sent, PendingIntent.FLAG_IMMUTABLE), null);
		} catch (Throwable e) {
			UserLog.logThrowable(e);
			if (finish(appContext, receiver, done))
				callback.onSendFailure(destination, text, -2);
		}
	}

	private static boolean finish(Context context, BroadcastReceiver receiver, boolean[] done) {
		synchronized (done) {
			if (done[0])
				return false;
			done[0] = true;
		}
		context.unregisterReceiver(receiver);
		return true;
	}
}
