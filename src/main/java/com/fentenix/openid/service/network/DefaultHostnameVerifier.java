package com.fentenix.openid.service.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/** 使用平台默认的主机名校验 */
final class DefaultHostnameVerifier implements HostnameVerifier
{
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public final boolean verify(String hostname, SSLSession session)
    {
        return PLATFORM_VERIFIER != null && PLATFORM_VERIFIER.verify(hostname, session);
    }
}
