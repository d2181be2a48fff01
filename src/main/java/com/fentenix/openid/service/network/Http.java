package com.fentenix.openid.service.network;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

import com.fentenix.openid.channel.net.HttpSender.ProxyAddress;
import com.fentenix.openid.net.HostVerifier;

public class Http {
	public static final int DEFAULT_CONNECT_TIMEOUT = 60000;
	public static final int DEFAULT_READ_TIMEOUT = 60000;

	public static final String GET = "GET";
	public static final String POST = "POST";
	public static final String GZIP = "gzip";

	public static final String TAG = "HTTP";
	public static final String HEADER_HOST = "Host";
	public static final String HEADER_CONTENT_ENCODING = "Content-Encoding";
	public static final String HEADER_X_ONLINE_HOST = "X-Online-Host";
	public static final char PROTOCOL_HOST_SPLITTER = '/';
	public static final char PROTOCOL_PORT_SPLITTER = ':';
	public static final String PROTOCOL_PREFIX = "http://";
	public static final int PROTOCOL_PREFIX_LENGTH = PROTOCOL_PREFIX.length();

	// HttpUrlConnection Custom Error Code, not HTTP Error CODE
	// START with 1024
	public static final int HTTP_CONNECT_ERROR = 1 << 10;
	public static final int HTTP_CODE_ERROR = 1 << 12;
	public static final int HTTP_URL_NOT_AVALIBLE = 1 << 11;

	public static final int HTTP_SUCCESS = 200;
	public static final int HTTP_REDIRECT = 300;
	public static final int HTTP_CLIENT_ERROR = 400;
	public static final int HTTP_SERVER_ERROR = 500;

	private static Http instance;

	public static synchronized Http getInstance() {
		if (instance == null) {
			synchronized (Http.class) {
				if (instance == null) {
					instance = new Http();
				}
			}
		}
		return instance;
	}

	private HttpURLConnection openConnection(final String url,
			final String method, final byte[] body, boolean gzip,
			ProxyAddress proxy, int connectTimeout, int readTimeout, String host) {
		System.setProperty("http.keepAlive", "false");
		HttpURLConnection connection = null;
		try {
			String[] splitUrl = null;
			URL target = null;
			String realUrl = url;

			if (proxy != null) {
				splitUrl = splitUrl(url);
				realUrl = proxy.toString() + splitUrl[1];
			}
			target = new URL(realUrl);
			SslUtils.installDefaultChecks();
			connection = (HttpURLConnection) target.openConnection();
			connection.setReadTimeout(readTimeout);
			connection.setConnectTimeout(connectTimeout);
			connection.setUseCaches(false);
			connection.setRequestMethod(method);
			connection.setDoInput(true);
			if (host != null && host.length() > 0) {
				connection.setRequestProperty(HEADER_HOST, host);
			}
			if (gzip) {
				connection.setRequestProperty(HEADER_CONTENT_ENCODING, GZIP);
			}
			if (proxy != null) {
				connection.setRequestProperty(HEADER_X_ONLINE_HOST, splitUrl[0]);
			}
		    if(target.getProtocol().equals("https")) {
				((HttpsURLConnection) connection).setHostnameVerifier(new HostVerifier(connection));
			}

			if (body != null) {
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				if (gzip) {
					GZIPOutputStream zippedOut = new GZIPOutputStream(out);
					zippedOut.write(body);
					zippedOut.flush();
					zippedOut.close();
				} else {
					out.write(body);
					out.flush();
					out.close();
				}
			} else {
				connection.setDoOutput(false);
			}
		} catch (MalformedURLException e) {
			Log.e(TAG, "http url not avalible", e);
		} catch (SocketTimeoutException e) {
			// timeouts are not logged
		} catch (ConnectException e) {
			// refused connections are not logged
		} catch (IOException e) {
			Log.e(TAG, "HTTP CONNECT ERROR", e);
		} catch (Exception e) {
			Log.e(TAG, "HTTP CODE ERROR", e);
		}
		return connection;
	}

	/**
	 * @param host
	 *            在使用化名访问部分的时心需要提供，否则没有效果
	 */
	public String getResponseBody(final String url,final String method, final byte[] body, boolean gzip,
			ProxyAddress proxy, int connect, int read, String host) {
		HttpURLConnection connection = openConnection(url, method, body, gzip, proxy, connect,
				read, host);
		if (connection == null) {
			return "";
		}
		try {
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bodyout = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int read_size = 0;
			while ((read_size = in.read(buf)) != -1) {
				bodyout.write(buf, 0, read_size);
			}

			in.close();
			bodyout.close();
			return new String(bodyout.toByteArray());
		} catch (IOException e) {
			return "";
		}finally {
			if(connection!=null){
				connection.disconnect();
			}
		}
	}

	/**
	 * @param host
	 *            在使用化名访问部分的时心需要提供，否则没有效果
	 *
	 * @return <br>
	 *         连接失败返回 HTTP_CONNECT_ERROR
	 */
	public int getResponseCode(final String url, final String method, final byte []body, boolean gzip,
			 ProxyAddress proxy, int connect, int read, String host) {
		int code = HTTP_CONNECT_ERROR;
		HttpURLConnection connection = openConnection(url, method, body, gzip, proxy, connect, read, host);
		if (connection == null) {
			return code;
		}
		try {
			code = connection.getResponseCode();
		} catch (IOException e) {
		} finally {
			if(connection!=null){
				connection.disconnect();
			}
		}
		return code;

	}

	public boolean isSuccess(int code) {
		return code >= HTTP_SUCCESS && code < HTTP_SUCCESS + 99;
	}

	/**
	 * 拆分url，返回分别为host和访问资源路径
	 */
	public String[] splitUrl(String address) {
		// [0] virtual_host
		// [1] end_point
		String v_host = null;
		String endpoint = null;
		String[] result = new String[2];

		if (address == null || address.length() < PROTOCOL_PREFIX_LENGTH) {
			return result;
		}

		if (address.toLowerCase().startsWith("https://")) {
			address = PROTOCOL_PREFIX + address.substring(PROTOCOL_PREFIX_LENGTH + 1);
		} else if (!address.toLowerCase().startsWith(PROTOCOL_PREFIX)) {
			address = PROTOCOL_PREFIX + address;
		}

		int index = address.indexOf(PROTOCOL_HOST_SPLITTER,
				PROTOCOL_PREFIX_LENGTH);

		if (index <= PROTOCOL_PREFIX_LENGTH) {
			index = address.length();
		}

		v_host = address.substring(PROTOCOL_PREFIX_LENGTH, index);
		if (index < address.length()) {
			endpoint = address.substring(index, address.length());
		} else {
			endpoint = "";
		}
		result[0] = v_host;
		result[1] = endpoint;
		return result;
	}

}
