/*
 * Stand-in for the ganga host framework's packet writer (the host is not part of this project):
 * writes big-endian integers and length-prefixed UTF-8 strings.
 */
package com.belsanex.cn.ganga.base;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class IPW {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	public void write(byte[] data, int offset, int length) {
		out.write(data, offset, length);
	}

	public byte[] toByteArray() {
		return out.toByteArray();
	}

	public void writeI32(int value) {
		writeBigEndian(value, 4);
	}

	/** the string after a big-endian length of lengthSize bytes */
	public void writeUTF8WithLength(String text, int lengthSize) {
		byte[] data = text.getBytes(StandardCharsets.UTF_8);
		writeBigEndian(data.length, lengthSize);
		write(data, 0, data.length);
	}

	private void writeBigEndian(int value, int size) {
		for (int i = size - 1; i >= 0; i--)
			out.write(value >>> (8 * i));
	}
}
