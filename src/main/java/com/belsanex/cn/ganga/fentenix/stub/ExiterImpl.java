/*
 * Provides no exit flow of its own: a non-null listener is told through onNoExiterProvide, and the
 * exit is left to the caller.
 */
package com.belsanex.cn.ganga.fentenix.stub;

import android.app.Activity;

import com.belsanex.cn.ganga.base.IExiter;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;

public final class ExiterImpl implements IExiter {
	@Override
	public final void exit(Activity activity, SFOnlineExitListener exitListener) {

		if (exitListener != null)
			exitListener.onNoExiterProvide();
	}
		
}
