package com.belsanex.ganga.ui.usercenter;

/**
 * 用户中心协议的数据项类型。
 * 请求包中的每一项以类型开头（命令号），应答包中的每一项以类型开头（结果号）；
 * 成对出现的常量为“命令号, 结果号”。
 */
public final class ApiConfig {
	// 请求公共项
	public static final int COMMON_REQUEST = 1;
	public static final int SESSION_REQUEST = 2;

	// 应答项
	public static final int EXTENDED_INFO = 201;
	public static final int USER_INFO = EXTENDED_INFO;
	public static final int LOGIN_RESULT = EXTENDED_INFO;
	public static final int CODE_RESPONSE_TYPE = 202;
	public static final int LONG_TEXT = 203;
	public static final int LONG_TEXT_TYPE = LONG_TEXT;
	public static final int INT_VALUE_TYPE = 204;
	public static final int INT_RESPONSE = 205;
	public static final int TEXT_PAIR = 206;
	public static final int PHONE_VERIFY = 207;
	public static final int USER_RESPONSE = 208;
	public static final int TWO_INT_RESPONSE = 209;
	public static final int EMAIL_VERIFY = TWO_INT_RESPONSE;
	public static final int VERIFY_CODE_RESULT = TWO_INT_RESPONSE;
	public static final int DEVICE_ACCOUNT = 210;

	// 登录与注册
	public static final int LOGIN_CMD = 101;
	public static final int LOGIN_RESP = EXTENDED_INFO;
	public static final int AUTO_LOGIN = 102;
	public static final int QUICK_REGISTER_CMD = 103;
	public static final int QUICK_REGISTER_RESP = LONG_TEXT;
	public static final int CHECK_LOGIN = 104;
	public static final int CHECK_LOGIN_RESULT = CODE_RESPONSE_TYPE;
	public static final int THIRD_LOGIN_CMD = 105;
	public static final int THIRD_LOGIN_RESP = 211;
	public static final int PHONE_CODE_CMD = 106;
	public static final int PHONE_CODE_RESP = TEXT_PAIR;
	public static final int PHONE_REG_CHECK_CMD = 107;
	public static final int PHONE_REG_CHECK_RESP = USER_RESPONSE;
	public static final int REGISTER = 108;
	public static final int REGISTER_RESULT = INT_VALUE_TYPE;

	// 密码
	public static final int CHANGE_PASSWORD_CMD = 111;
	public static final int CHANGE_PASSWORD_RESP = 212;
	public static final int SEND_CODE = 112;
	public static final int SEND_CODE_RESULT = TWO_INT_RESPONSE;
	public static final int RESET_PASSWORD = 113;
	public static final int RESET_PASSWORD_RESULT = INT_RESPONSE;
	public static final int RESET_PASSWORD_BY_PHONE_CMD = 114;
	public static final int RESET_PASSWORD_BY_PHONE_RESP = 213;

	// 用户资料与绑定
	public static final int GET_USER_INFO_CMD = 121;
	public static final int GET_USER_INFO_RESP = 221;
	public static final int CHANGE_USER_INFO_CMD = 122;
	public static final int CHANGE_USER_INFO_RESP = 222;
	public static final int BIND_PHONE_CMD = 123;
	public static final int BIND_PHONE_RESP = 223;
	public static final int CHECK_BIND_PHONE_CMD = 124;
	public static final int CHECK_BIND_PHONE_RESP = 224;
	public static final int UNBIND_CMD = 125;
	public static final int UNBIND_RESP = 225;
	public static final int BIND_EMAIL_CMD = 126;
	public static final int BIND_EMAIL_RESP = 226;

	// 实名、防沉迷、客服
	public static final int REAL_NAME_REQUEST = 131;
	public static final int REAL_NAME_RESPONSE = 231;
	public static final int ANTI_ADDICTION_CMD = 132;
	public static final int ANTI_ADDICTION_RESP = 232;
	public static final int CUSTOMER_SERVICE_CMD = 133;
	public static final int CUSTOMER_SERVICE_RESP = 233;

	// 不显示等待框的命令（轮询与自动登录）
	public static final int NO_DIALOG_CODE_1 = PHONE_REG_CHECK_CMD;
	public static final int NO_DIALOG_CODE_2 = CHECK_BIND_PHONE_CMD;
	public static final int NO_DIALOG_CODE_3 = AUTO_LOGIN;

	// 找回密码的账号验证：AccountVerifyDialog 读 u8，FindPasswordByEmailDialog 读 i32
	public static final int ACCOUNT_VERIFY_CMD = 115;
	public static final int ACCOUNT_VERIFY_RESP = 214;
	public static final int ACCOUNT_BIND_STATE_CMD = 116;
	public static final int ACCOUNT_BIND_STATE_RESP = 215;
}
