/* Stand-in for the ganga host framework's user type (the host is not part of this project). */
package com.belsanex.cn.ganga.base;

import android.app.Activity;

import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;

public interface IUserManager {
	void login(Activity activity, Object customParams);

	void logout(Activity activity, Object customParams);

	void setUserListener(Activity activity, SFOnlineLoginListener listener);
}
