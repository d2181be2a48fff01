/*
 * Stand-in for the ganga host framework's resource locator (the host is not part of this project):
 * Base() is the classpath folder the plug-in's resources lie in ("/", or the ganga.resource.base property).
 */
package com.belsanex.cn.ganga.base;

public class IR {
	public static String Base() {
		return System.getProperty("ganga.resource.base", "/");
	}
}
