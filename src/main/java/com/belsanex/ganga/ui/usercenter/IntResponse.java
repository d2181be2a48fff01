package com.belsanex.ganga.ui.usercenter;

/**
 * Holds the single byte value decoded by IntDecoder.
 */
public final class IntResponse extends ValueHolder {
	public IntResponse(int type) {
		super(type);
	}

	public int value;
}
