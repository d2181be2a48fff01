package com.fentenix.openid.core;

/**
 * 网络接入点（APN），wap接入点需要走运营商代理
 */
public enum AccessPoint {
    NONE(null, false),
    CMWAP("cmwap", true),
    CMNET("cmnet", false),
    UNIWAP("uniwap", true),
    UNINET("uninet", false),
    WAP3G("3gwap", true),
    NET3G("3gnet", false),
    CTWAP("ctwap", true),
    CTNET("ctnet", false),
    OTHERS(null, false);

    private final String apn;
    private final boolean wap;

    AccessPoint(String apn, boolean wap) {
        this.apn = apn;
        this.wap = wap;
    }

    public final boolean isWap() {
        return wap;
    }

    public static AccessPoint forName(String apnName) {
        if (apnName == null || apnName.length() == 0) {
            return NONE;
        }
        for (AccessPoint ap : values()) {
            if (apnName.equalsIgnoreCase(ap.apn)) {
                return ap;
            }
        }
        return OTHERS;
    }
}
