package com.fentenix.openid.core;

/**
 * 网络类型
 */
public enum NetworkType {
    NONE, WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, OTHERS
}
