package com.belsanex.cn.ganga.fentenix.config;

public final class ResourceNames {
	public static final byte[] configFileName = new byte[] {  };
	public static final byte[] secondaryData = new byte[] {  };
	public static final byte[] tertiaryData = new byte[] {  };
}
