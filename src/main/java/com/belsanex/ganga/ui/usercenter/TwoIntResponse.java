package com.belsanex.ganga.ui.usercenter;

/**
 * Status and count read by TwoIntDecoder, each taken from one byte.
 */
public final class TwoIntResponse extends ValueHolder {
	public int status;
	public int count;

	public TwoIntResponse(int type) {
		super(type);
	}
}
