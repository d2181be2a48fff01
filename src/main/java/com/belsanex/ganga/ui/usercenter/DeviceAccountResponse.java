package com.belsanex.ganga.ui.usercenter;

/**
 * Result code, user name and token filled in by DeviceAccountDecoder.
 */
public final class DeviceAccountResponse extends ValueHolder {
	public int resultCode;
	public String userName;
	public String userToken;

	public DeviceAccountResponse(int type) {
		super(type);
	}
}
