package com.fentenix.openid.channel.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 登录界面显示期间监听HOME键，按下时回调
 */
public final class HomeKeyWatcher
{
	public interface Callback
	{
		void onHomeKeyPressed();
	}

	private Context context;
	private Callback listener;
	private BroadcastReceiver receiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if ("homekey".equals(intent.getStringExtra("reason")) && listener != null)
			{
				listener.onHomeKeyPressed();
			}
		}
	};

	public HomeKeyWatcher(Context context)
	{
		this.context = context;
	}

	public final void setListener(Callback listener)
	{
		this.listener = listener;
	}

	public final void start()
	{
		context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}

	public final void stop()
	{
		context.unregisterReceiver(receiver);
	}
}
