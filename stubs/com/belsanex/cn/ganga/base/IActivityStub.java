/* Stand-in for the ganga host framework's Activity lifecycle hooks (the host is not part of this project). */
package com.belsanex.cn.ganga.base;

import android.app.Activity;
import android.content.Intent;

public interface IActivityStub {
	void onCreate(Activity activity);

	void onNewIntent(Intent intent);

	void onRestart(Activity activity);

	void onResume(Activity activity);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);

	void applicationInit(Activity activity);

	void applicationDestroy(Activity activity);
}
