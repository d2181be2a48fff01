package com.belsanex.ganga.ui.usercenter;

public final class ExtendedInfoResponse extends ValueHolder {
	public int result;
	public String sessionId;
	public long userId;
	public String nickName;
	public int regState;
	public int sex;
	public int age;
	public String userName;
	public String thirdUserName;

	public ExtendedInfoResponse(int type) {
		super(type);
	}
}
