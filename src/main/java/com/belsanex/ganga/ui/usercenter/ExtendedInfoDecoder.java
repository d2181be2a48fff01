package com.belsanex.ganga.ui.usercenter;

public final class ExtendedInfoDecoder implements StreamDecoder {
	@Override
	public final ValueHolder decode(byte[] data, int offset, int length) {
		ExtendedInfoResponse response = new ExtendedInfoResponse(ApiConfig.EXTENDED_INFO);
		ByteReader reader = new ByteReader(data, offset, length);
		response.type = reader.readByte();
		response.name = reader.readString(2);
		response.timestamp = (long)reader.readInt() << 32 | (reader.readInt() & 0xFFFFFFFFL);
		response.extra = reader.readString(2);

		response.count = reader.readUnsignedShort();
		response.status = reader.readByte();
		response.level = reader.readByte();
		response.title = reader.readString(2);
		response.content = reader.readString(2);
		return response;
	}
}
