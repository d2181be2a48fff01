/*
 * Stand-in for the third-party sign-in SDK's callback (the SDK is not part of this project).
 */
package com.belsanex.cn.third.user;

public interface ThirdUserListener {
	void onCallBack(int code, String message);
}
