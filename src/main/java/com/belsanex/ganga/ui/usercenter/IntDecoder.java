package com.belsanex.ganga.ui.usercenter;

public final class IntDecoder implements StreamDecoder {
	@Override
	public final ValueHolder decode(byte[] data, int offset, int length) {
		IntResponse response = new IntResponse(ApiConfig.INT_RESPONSE);
		ByteReader reader = new ByteReader(data, offset, length);
		// Reads a signed byte, so the value ranges from -128 to 127.
		response.value = reader.readByte();
		return response;
	}
}
