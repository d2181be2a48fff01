package com.fentenix.openid.service.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

final class TrustAllHostnameVerifier implements HostnameVerifier
{
    @Override
    public final boolean verify(String hostname, SSLSession session)
    {
        return true;
    }
}
