/*
 * Holds the signed-in user's session data in static fields shared across the whole process. The
 * registration, reset and bind flows write these fields, and saving login state or reporting to
 * the SDK listener reads them. There is no instance state and no synchronization, so every caller
 * sees and changes the same values. The UUID and the register flag change together through
 * initUUID and resetUUID.
 */
package com.belsanex.ganga.usercenter.info;

import java.util.Random;

import com.belsanex.ganga.ui.usercenter.ProgressHelper;

public class UserInfo {
	/**
	 * Session id, user name, password and extend start as empty strings, while nickname, email and
	 * phone number stay null until set.
	 */
	private static String mSessionId = "";
	private static long mUserId = 0;
	private static String mUUId = null;
	private static String mUserName = "";
	private static String mPassword = "";
	/**
	 * Set to true when initUUID creates a new UUID and to false on reset. setRegisterFlag and
	 * setUUId each change one of the pair without the other.
	 */
	private static boolean isRegister = false;
	public static final int LOGIN_TYPE_YIJIE = 0;
	private static int mLoginType = LOGIN_TYPE_YIJIE;
	private static String mNickName;
	private static int mRegState;
	private static int mGender;
	private static int mAge;
	private static String mEmail;
	private static String mPhoneNum;
	private static String mExtend = "";
	private static int mRegType;
	private static int vcSwitch = 0;

	/**
	 * Generates a UUID only when none is held, so repeat calls keep the first value and leave the
	 * flag untouched.
	 */
	public static void initUUID() {
		if (mUUId == null) {
			Random random = ProgressHelper.getRandom();
			// nextInt can be negative, so the id may be text such as "-123".
			mUUId = String.valueOf(random.nextInt());
			isRegister = true;
		}
	}
	
	public static void resetUUID() {
		mUUId = null;
		isRegister = false;
	}

	public static int getUserAge() {
		return mAge;
	}

	public static int getUserGender() {
		return mGender;
	}

	public static String getNickName() {
		return mNickName;
	}

	public static String getSessionId() {
		return mSessionId;
	}

	public static long getUserId() {
		return mUserId;
	}

	public static String getUUId() {
		return mUUId;
	}

	public static boolean getRegisterFlag() {
		return isRegister;
	}

	public static void setRegisterFlag(boolean flag) {
		isRegister = flag;
	}
	
	public static void setUserName(final String username) {
		mUserName = username;
	}
	
	public static String getUserName() {
		return mUserName;
	}
	
	public static void setPassword(final String password) {
		mPassword = password;
	}
	
	public static String getPassword() {
		return mPassword;
	}
	
	public static void setSessionId(final String session) {
		mSessionId = session;
	}
	
	public static void setUserId(final long userId) {
		mUserId = userId;
	}
	
	public static void setNickName(final String nickName) {
		mNickName = nickName;
	}
	
	/**
	 * The bind-email flow ORs the value 2 into this state on success.
	 */
	public static void setRegState(final int regState) {
		mRegState = regState;
	}
	
	public static int getRegState() {
		return mRegState;
	}
	
	public static void setSex(final int sex) {
		mGender = sex;
	}
	
	public static void setAge(final int age) {
		mAge = age;
	}
	
	public static void setUUId(final String uuid) {
		mUUId = uuid;
	}
	
	public static void setEmail(final String email) {
		mEmail = email;
	}
	
	public static String getEmail() {
		return mEmail;
	}
	
	public static void setPhoneNum(final String phoneNum) {
		mPhoneNum = phoneNum;
	}
	
	public static String getPhoneNum() {
		return mPhoneNum;
	}
	
	public static void setRegType(final int regType) {
		mRegType = regType;
	}
	
	public static int getRegType() {
		return mRegType;
	}
	
	public static int getLoginType() {
		return mLoginType;
	}
	
	public static void setLoginType(final int loginType) {
		mLoginType = loginType;
	}
	
	public static void setExtend(final String extend) {
		mExtend = extend;
	}
	
	public static String getExtend() {
		return mExtend;
	}


	public static void setVCSwitch(final int value) {
		vcSwitch = value;
	}

	public static int getVCSwitch() {
		return vcSwitch;
	}
}
