package com.fentenix.openid.service.network;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class SslUtils
{

    public static void installDefaultChecks() throws KeyManagementException, NoSuchAlgorithmException{
        HostnameVerifier hv = new DefaultHostnameVerifier();
        TrustManager[] trustManagers = {new DefaultTrustManager()};
        SSLContext sc = SSLContext.getInstance("TLS");
        sc.init(null, trustManagers, null);
        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        HttpsURLConnection.setDefaultHostnameVerifier(hv);
    }

}
