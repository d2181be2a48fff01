/*
 * Numbers the result codes carried by user callbacks, running from 0 for init success to 17 for
 * in-app purchase. The codes are grouped by event: init, login, logout, platform, pause and exit
 * pages, anti-addiction, real-name registration and account switching. Every value is distinct, so
 * a handler can switch on the code alone.
 */
package com.belsanex.cn.yijie.utils;

/**
 * (CallBack返回数据对应码)
 *
 */
public class UserCallback {
	public static final int INIT_SUCCESS = 0;// 初始化成功  
	public static final int INIT_FAIL = 1; // 初始化失败

	public static final int LOGIN_SUCCESS = 2;// 登陆成功
	public static final int LOGIN_TIMEOUT = 3;// 登录超时
	public static final int LOGIN_NO_NEED = 4;// 未登录
	public static final int LOGIN_CANCEL = 5;// 取消登录
	public static final int LOGIN_FAIL = 6;// 登录失败

	public static final int LOGOUT_SUCCESS = 7;// 注销成功
	public static final int LOGOUT_FAIL = 8;// 注销失败

	public static final int PLATFORM_ENTER = 9;// 用户进入平台

	public static final int PLATFORM_BACK = 10;// 用户离开平台

	public static final int PAUSE_PAGE = 11;// 游戏退出暂停界面
	
	public static final int EXIT_PAGE = 12;// 退出游戏界面

	public static final int ANTIADDICTIONQUERY = 13;// 防沉迷查询回调

	public static final int REALNAMEREGISTER = 14;// 实名注册回调
	
	/**
	 * Account switching has its own success and failure codes, 15 and 16, separate from login
	 * success (2), so a handler must treat them separately.
	 */
	public static final int ACCOUNTSWITCH_SUCCESS = 15;// 切换账号成功回调
	
	public static final int ACCOUNTSWITCH_FAIL = 16;// 切换账号失败回调
	
	public static final int OPENSHOP = 17;// 应用内购买接口
}
