package com.belsanex.ganga.ui.usercenter;

public final class ExtendedInfoDecoder implements StreamDecoder {
	@Override
	public final ValueHolder decode(byte[] data, int offset, int length) {
		ExtendedInfoResponse response = new ExtendedInfoResponse(ApiConfig.EXTENDED_INFO);
		ByteReader reader = new ByteReader(data, offset, length);
		response.result = reader.readByte();
		response.sessionId = reader.readString(2);
		// Two 32-bit reads form one 64-bit id, high word first. Masking the low word stops sign
		// extension, so 1 and -1 give 0x1FFFFFFFF.
		response.userId = (long)reader.readInt() << 32 | (reader.readInt() & 0xFFFFFFFFL);
		response.nickName = reader.readString(2);

		response.regState = reader.readUnsignedShort();
		response.sex = reader.readByte();
		response.age = reader.readByte();
		response.userName = reader.readString(2);
		response.thirdUserName = reader.readString(2);
		return response;
	}
}
