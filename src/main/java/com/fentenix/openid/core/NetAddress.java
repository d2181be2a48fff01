package com.fentenix.openid.core;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

final class NetAddress {

    /**
     * 移动网络（非wlan0、非回环）网卡的IPv4地址，没有时返回空串
     */
    static String getAddress() {
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (intf.isLoopback() || intf.getDisplayName().equals("wlan0")) {
                    continue;
                }
                for (InetAddress inetAddress : Collections.list(intf.getInetAddresses())) {
                    if (inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return "";
    }
}
