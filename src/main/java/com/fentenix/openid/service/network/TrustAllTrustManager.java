package com.fentenix.openid.service.network;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/** 使用平台默认的证书校验 */
final class TrustAllTrustManager implements TrustManager, X509TrustManager
{
    private final X509TrustManager platformManager = platformTrustManager();

    private static X509TrustManager platformTrustManager()
    {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
        }
        return null;
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] cert, String s) throws CertificateException{
        if (platformManager == null) {
            throw new CertificateException("no X509TrustManager available");
        }
        platformManager.checkClientTrusted(cert, s);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] cert, String s) throws CertificateException{
        if (platformManager == null) {
            throw new CertificateException("no X509TrustManager available");
        }
        platformManager.checkServerTrusted(cert, s);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers()
    {
        return platformManager != null ? platformManager.getAcceptedIssuers() : new X509Certificate[0];
    }
}
