/* Stand-in for the ganga host framework's codec (the host is not part of this project): the same keyed XOR as IBH. */
package com.belsanex.cn.ganga.util;

import com.belsanex.cn.ganga.base.IBH;

public class Codec {
	public static byte[] decode(byte[] data, int key) {
		return IBH.decodeXorVB1(data, key);
	}
}
