/*
 * Stand-in for the ganga host framework's byte helper (the host is not part of this project):
 * decodeXorVB1 is a keyed XOR, so it encodes as well as decodes.
 */
package com.belsanex.cn.ganga.base;

public class IBH {
	public static byte[] decodeXorVB1(byte[] data, int key) {
		byte[] result = new byte[data.length];
		for (int i = 0; i < data.length; i++)
			result[i] = (byte) (data[i] ^ key);
		return result;
	}
}
