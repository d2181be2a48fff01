package com.fentenix.openid.service.network;

import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

final class TrustAllTrustManager implements TrustManager, X509TrustManager
{
    @Override
    public final void checkClientTrusted(X509Certificate[] cert, String s){

    }

    @Override
    public final void checkServerTrusted(X509Certificate[] cert, String s){

    }

    @Override
    public final X509Certificate[] getAcceptedIssuers()
    {
        return null;
    }
}
