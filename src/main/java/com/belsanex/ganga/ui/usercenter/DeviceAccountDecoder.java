package com.belsanex.ganga.ui.usercenter;

public final class DeviceAccountDecoder implements StreamDecoder {
	@Override
	public final ValueHolder decode(byte[] data, int offset, int length) {
		DeviceAccountResponse response = new DeviceAccountResponse(ApiConfig.DEVICE_ACCOUNT);
		ByteReader reader = new ByteReader(data, offset, length);
		// Reads in wire order: an unsigned byte result, then the user name and token strings.
		response.resultCode = reader.readUnsignedByte();
		response.userName = reader.readString(2);
		response.userToken = reader.readString(2);
		return response;
	}
}
