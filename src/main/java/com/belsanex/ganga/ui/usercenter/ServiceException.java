package com.belsanex.ganga.ui.usercenter;

public final class ServiceException extends Exception {
	private String message;
	
	/**
	 * Falls back to the default text while message is null.
	 */
	@Override
	public final String toString() {
		return message != null ? message : super.toString();
	}
}
