/* Stand-in for the ganga host framework's transfer counter (the host is not part of this project). */
package com.belsanex.cn.ganga.util;

public interface ByteCounter {
	void count(int bytes);
}
