/*
 * When the interface itself is initialized, for example on the first read of initialized,
 * initialized() calls ProgressHelper.prepare four times; implementers supply start.
 */
package com.belsanex.ganga.ui.usercenter;

public interface Startable {
	
	final static boolean initialized = initialized();	
	
	static boolean initialized() {
		ProgressHelper.prepare(new byte[] {});
		ProgressHelper.prepare(new byte[] {});
		ProgressHelper.prepare(new byte[] {});
		ProgressHelper.prepare(new byte[] {});
		return true;
	}
	public void start();
}
