/*
 * Byte arrays for resource names: AppConfig builds the config resource path from configFileName,
 * and the other two arrays are empty.
 */
package com.belsanex.cn.ganga.fentenix.config;

public final class ResourceNames {
	public static final byte[] configFileName = new byte[] { 102, 101, 110, 116, 101, 110, 105, 120, 95, 99, 111, 110, 102, 105, 103, 46, 98, 105, 110 };
	public static final byte[] secondaryData = new byte[] {  };
	public static final byte[] tertiaryData = new byte[] {  };
}
