/*
 * Keeps one process-wide list of activities so the flow can close them together. addActivity
 * appends, removeActivity drops one entry by class, and finishAll finishes each tracked activity
 * and then passes MainSdk's float-showing state to IpayOpenidApi. getInstance creates the single
 * instance on first call.
 */
package com.fentenix.openid.channel.ui;

import android.app.Activity;

import com.fentenix.openid.channel.IpayOpenidApi;
import com.fentenix.openid.channel.MainSdk;

import java.util.ArrayList;
import java.util.Iterator;

public final class SessionManager
{
	private static SessionManager instance;
	/**
	 * addActivity does no duplicate check, so the same activity can appear more than once.
	 */
	private ArrayList activities = new ArrayList();
	private ArrayList others = new ArrayList();

	public static SessionManager getInstance()
	{
		if (instance == null)
			instance = new SessionManager();
		return instance;
	}

	public final void addActivity(Activity activity)
	{
		this.activities.add(activity);
	}

	public final void finishAll()
	{
		// finishAll does not empty the list; entries leave only through removeActivity.
		Iterator localIterator = this.activities.iterator();
		while (localIterator.hasNext())
		{
			Activity localActivity = (Activity) localIterator.next();
			if (localActivity != null)
			{
				localActivity.finish();
			}
		}
		// Runs after every finish call, once the activities have been asked to close.
		IpayOpenidApi.getInstance().isShowFloatBtn(MainSdk.getInstance().isFloatShowing());
	}

	// Removes the first tracked activity of the same class as the given one.
	public final void removeActivity(Activity activity)
	{
		if (activity != null)
		{
			Iterator localIterator = this.activities.iterator();
			while (true)
			{
				if (!localIterator.hasNext())
					return;
				Activity localActivity = (Activity) localIterator.next();
				if (!localActivity.getClass().getName().equals(activity.getClass().getName()))
					continue;
				// Returning right after the remove means the iterator is never advanced after the
				// list changes, which would otherwise throw ConcurrentModificationException.
				this.activities.remove(localActivity);
				return;
			}
		}
	}
}
