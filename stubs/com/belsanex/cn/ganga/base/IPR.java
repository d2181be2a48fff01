/*
 * Stand-in for the ganga host framework's packet reader (the host is not part of this project):
 * reads big-endian integers and length-prefixed UTF-8 strings.
 */
package com.belsanex.cn.ganga.base;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class IPR {
	private final ByteBuffer buffer;

	public IPR(byte[] data) {
		buffer = ByteBuffer.wrap(data);
	}

	public int readI32() {
		return buffer.getInt();
	}

	public int readU16() {
		return buffer.getShort() & 0xFFFF;
	}

	public int readU8() {
		return buffer.get() & 0xFF;
	}

	public int readI8() {
		return buffer.get();
	}

	/** a string after a big-endian length of lengthSize bytes */
	public String readUTF8AsStringWithLength(int lengthSize) {
		int length = 0;
		for (int i = 0; i < lengthSize; i++)
			length = (length << 8) | readU8();
		byte[] text = new byte[length];
		buffer.get(text);
		return new String(text, StandardCharsets.UTF_8);
	}
}
