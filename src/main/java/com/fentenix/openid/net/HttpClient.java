package com.fentenix.openid.net;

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

// HTTP 数据封包调用 HttpClient 为单例类
public class HttpClient {
// Members public single-instance
	public static final int HTTP_PREFIX_LENGTH = "http://".length();
	
	/**
	 * 是否是成功结束的HTTP状态码
	 * @param code HTTP的状态码
	 * @return 成功返回true，否则为false
	 */
	public static boolean isSuccessCode(int code) {
		if (code >= HttpURLConnection.HTTP_OK
				&& code < 299) {
			return true;
		}
		return false;
	}

	private static HttpClient instance; // single-instance

	// Implements
	public static synchronized HttpClient getInstance() {
		if (instance == null) {
			synchronized (HttpClient.class) {
				if (instance == null) instance = new HttpClient();
			}
		}
		return instance;
	}

// Members private

// Implements private
	/*
	 * 初始化一个连接并发送数据给远端服务器
	 */
	private HttpURLConnection openConnection(String url, String method,
			byte[] data, ProxyAddress proxy, String hostUrl) {
		System.setProperty("http.keepAlive", "false");
		HttpURLConnection connection = null;

		try {
			String[] split = null;
			if (proxy != null) { // 处理调用级的接入点更换
				split = new String[2];
				if (url != null && url.length() >= HTTP_PREFIX_LENGTH) {
					String tmp = url.toLowerCase();
					if (tmp.startsWith("https://")) {
						url = "http://" + url.substring(HTTP_PREFIX_LENGTH + 1);
					} else if (!tmp.startsWith("http://")) {
						url = "http://" + url;
					}
					int indexs = url.indexOf('/', HTTP_PREFIX_LENGTH);
					if (indexs <= HTTP_PREFIX_LENGTH)
						indexs = url.length();
					split[0] = url.substring(HTTP_PREFIX_LENGTH, indexs);
					if (indexs < url.length())
						split[1] = url.substring(indexs, url.length());
					else
						split[1] = "";
				}
				url = proxy.toString() + split[1];
			}
			URL serverUrl = new URL(url);
			connection = (HttpURLConnection) serverUrl.openConnection();
			connection.setReadTimeout(60000);
			connection.setConnectTimeout(60000);
			connection.setUseCaches(false);// 不用缓存
			connection.setRequestMethod(method); // 请求方式

			/* 请求头设置 */
			connection.setDoInput(true); // 允许接收数据
			if (hostUrl != null && hostUrl.length() > 0){
				connection.setRequestProperty("Host",hostUrl);
			}
			connection.setRequestProperty("Content-Encoding", "gzip"); // 使用GZIP

			// apn的优化
			if (proxy != null)
				connection.setRequestProperty("X-Online-Host", split[0]);
			
			if(serverUrl.getProtocol().equals("https")){ 
				((HttpsURLConnection) connection).setHostnameVerifier(new HostVerifier(connection));
			}
			/* 请求体发送 */
			if (data != null) {
				connection.setDoOutput(true); // 允许输出数据流
				OutputStream out = connection.getOutputStream();
				GZIPOutputStream gout = new GZIPOutputStream(out);
				gout.write(data);
				gout.flush();
				gout.close();
			} else {
				connection.setDoOutput(false);
			}
		} catch (MalformedURLException e) {
			Log.e("HTTP", "http url not avalible", e);
		} catch (SocketTimeoutException e) {
		} catch (ConnectException e) {
		} catch (IOException e) {
			Log.e("HTTP", "HTTP CONNECT ERROR", e);
		} catch (Exception e) {
			Log.e("HTTP", "HTTP CODE ERROR", e);
		}

		return connection;
	}

// Implements public
	/*
	 * 发送数据并返回状态码,不考虑返回数据
	 */
	public final int sendRequest(String url, String method, byte[] data,
			ProxyAddress proxy, String hostUrl) {
		int status = 1024;
		HttpURLConnection conn = openConnection(url, method, data, proxy, hostUrl);
		if (conn == null)
			return status;

		try {
			status = conn.getResponseCode();
		} catch (IOException e) {
		} finally {
			if (conn != null)
				conn.disconnect();
		}
		return status;
	}

	/*
	 * 发送数据并返回文本数据
	 */
	public final String fetchText(String url, String method, String hostUrl) {
		String result = "";
		HttpURLConnection conn = openConnection(url, method, null, null, hostUrl);
		if (conn == null)
			return result;

		try {
			InputStream input = conn.getInputStream();
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int length;
			while ((length = input.read(buf)) != -1) {
				bout.write(buf, 0, length);
			}
			input.close();
			bout.close();
			result = new String(bout.toByteArray());
		} catch (IOException e) {
		} finally {
			if (conn != null)
				conn.disconnect();
		}
		return result;
	}
}
