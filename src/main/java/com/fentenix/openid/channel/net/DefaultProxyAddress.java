package com.fentenix.openid.channel.net;

import android.net.Proxy;

/**
 * wap接入点的代理：系统为当前接入点设置的默认代理
 */
final class DefaultProxyAddress extends HttpSender.ProxyAddress {

    @Override
    public String getHost() {
        return Proxy.getDefaultHost();
    }

    @Override
    public int getPort() {
        return Proxy.getDefaultPort();
    }
}
