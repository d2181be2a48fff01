package com.fentenix.openid.service.network;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class SslUtils
{

    public static void ignoreSsl() throws KeyManagementException, NoSuchAlgorithmException{
        HostnameVerifier hv = new TrustAllHostnameVerifier();
        TrustManager[] trustAllCerts = {new TrustAllTrustManager()};
        SSLContext sc;
        sc = SSLContext.getInstance("TLS");
        sc.init(null, trustAllCerts, null);
        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        HttpsURLConnection.setDefaultHostnameVerifier(hv);
    }

}
