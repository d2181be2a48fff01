/* Stand-in for the ganga host framework's task data holder (the host is not part of this project): the reply bytes. */
package com.belsanex.cn.ganga.util;

public class StateHolder {
	private byte[] data;

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}
