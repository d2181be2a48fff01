package com.fentenix.openid.net;

import java.net.HttpURLConnection;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/** 连接地址可能是IP（HTTP-DNS），按请求头Host里的域名做平台默认的主机名校验 */
public final class HostVerifier implements HostnameVerifier {

	private final HttpURLConnection connection;

	public HostVerifier(HttpURLConnection connection) {
		this.connection = connection;
	}

	@Override
	public boolean verify(String hostname, SSLSession session) {
		String host = connection.getRequestProperty("Host");
		if (host == null || host.length() == 0) {
			host = hostname;
		}
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
	}
}
