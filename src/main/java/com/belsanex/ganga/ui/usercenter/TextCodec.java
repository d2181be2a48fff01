package com.belsanex.ganga.ui.usercenter;

import java.nio.charset.StandardCharsets;

public final class TextCodec {
	public static byte[] encode(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	public static String decode(byte[] data, int offset, int length) {
		return new String(data, offset, length, StandardCharsets.UTF_8);
	}
}
