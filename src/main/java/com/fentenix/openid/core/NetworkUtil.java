package com.fentenix.openid.core;

import android.content.Context;
import android.net.ConnectivityManager;

public final class NetworkUtil {

    /**
     * 当前活动网络的状态
     */
    public static NetworkStateInfo getNetworkState() {
        ConnectivityManager manager = (ConnectivityManager) AppConfig.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return NetworkStateInfo.fromNetworkInfo(manager.getActiveNetworkInfo());
    }

    /**
     * 当前是否wap接入点（需要走代理）
     */
    public static boolean isWapNetwork() {
        return getNetworkState().getAccessPoint().isWap();
    }
}
