package com.belsanex.ganga.ui.usercenter;

public final class EmailRegisterRequest {
	public String account;
	public String email;
	public String verifyCode;
	public String password;
	public int channel;
}
