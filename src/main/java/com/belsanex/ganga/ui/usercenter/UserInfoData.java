package com.belsanex.ganga.ui.usercenter;

public final class UserInfoData {
	public String nickName = "";
	public String email = "";
	public String phoneNum = "";
	public String userName = "";
	public int age;
	public int sex;
	public int regState;
	public int regType;

	public UserInfoData() {
	}

	public UserInfoData(String nickName, int regState, int sex, int age, String email, String phoneNum,
			String userName, int regType) {
		this.nickName = nickName;
		this.regState = regState;
		this.sex = sex;
		this.age = age;
		this.email = email;
		this.phoneNum = phoneNum;
		this.userName = userName;
		this.regType = regType;
	}

	public final void copyFrom(UserInfoData other) {
		nickName = other.nickName;
		email = other.email;
		phoneNum = other.phoneNum;
		userName = other.userName;
		age = other.age;
		sex = other.sex;
		regState = other.regState;
		regType = other.regType;
	}
}
