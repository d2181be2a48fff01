/* Stand-in for the ganga host framework's exit type (the host is not part of this project). */
package com.belsanex.cn.ganga.base;

import android.app.Activity;

import com.belsanex.cn.ganga.helper.SFOnlineExitListener;

public interface IExiter {
	void exit(Activity activity, SFOnlineExitListener listener);
}
