/*
 * Stand-in for the Yijie pay SDK's callback (the SDK is not part of this project).
 */
package com.belsanex.ganga.base;

public interface YijiePayListener {
	void onCallBack(int result, String info);
}
