package com.belsanex.ganga.ui.usercenter;

/**
 * Decoded value holding one integer code; the type goes to ValueHolder.
 */
public final class CodeResponse extends ValueHolder {
	public int code;

	public CodeResponse(int type) {
		super(type);
	}
}
