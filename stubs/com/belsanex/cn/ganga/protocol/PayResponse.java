/* Stand-in for the ganga host framework's pay reply record (the host is not part of this project). */
package com.belsanex.cn.ganga.protocol;

public class PayResponse {
	public KeyData keyData;

	PayResponse(KeyData keyData) {
		this.keyData = keyData;
	}

	public static class KeyData {
		private final byte[] key;

		KeyData(byte[] key) {
			this.key = key;
		}

		public byte[] getKey() {
			return key;
		}
	}
}
