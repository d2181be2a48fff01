package com.belsanex.ganga.ui.usercenter;

public final class TwoIntDecoder implements StreamDecoder {
	@Override
	public final ValueHolder decode(byte[] data, int offset, int length) {
		TwoIntResponse response = new TwoIntResponse(ApiConfig.TWO_INT_RESPONSE);
		ByteReader reader = new ByteReader(data, offset, length);
		// Reads two unsigned bytes in order, status then count, each from 0 to 255.
		response.status = reader.readUnsignedByte();
		
		response.count = reader.readUnsignedByte();
		return response;
	}
}
