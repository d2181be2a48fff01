package com.fentenix.openid.service.network;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import com.fentenix.openid.net.PlatformTrustManager;

/** 使用平台默认的证书校验 */
final class DefaultTrustManager implements TrustManager, X509TrustManager
{
    private final X509TrustManager platformManager = new PlatformTrustManager();

    @Override
    public final void checkClientTrusted(X509Certificate[] cert, String authType) throws CertificateException{
        platformManager.checkClientTrusted(cert, authType);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] cert, String authType) throws CertificateException{
        platformManager.checkServerTrusted(cert, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers()
    {
        return platformManager.getAcceptedIssuers();
    }
}
