/*
 * Stand-in for the openid statistics upload server, which is not part of this project
 * (https://data.openid.example/useractive, https://cn-data.openid.example/useractive; stubs/hosts maps
 * the hosts to 127.0.0.1): HTTPS on 127.0.0.1:443 with the self-signed key in stubs/server.p12
 * (stubs/truststore.p12 holds its certificate). It reads each upload as gzip JSON, keeps it and
 * answers 200; a body that is not gzip JSON gets 400.
 */
package com.fentenix.openid.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public final class StatisticsServer {
	public static final String KEYSTORE = "stubs/server.p12";
	public static final char[] PASSWORD = "stand-in".toCharArray();

	private final List<JSONObject> received = new CopyOnWriteArrayList<JSONObject>();
	private HttpsServer server;

	/** The TLS context of the HTTPS stand-ins: the self-signed key in {@link #KEYSTORE}. */
	public static SSLContext sslContext() throws Exception {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(KEYSTORE)) {
			keyStore.load(in, PASSWORD);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, PASSWORD);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), null, null);
		return ssl;
	}

	public void start() throws Exception {
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		server.createContext("/useractive", this::upload);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The uploads read so far, oldest first. */
	public List<JSONObject> received() {
		return received;
	}

	private void upload(HttpExchange exchange) {
		int status = 200;
		try (InputStream body = exchange.getRequestBody()) {
			InputStream in = "gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))
					? new GZIPInputStream(body) : body;
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			in.transferTo(text);
			received.add(new JSONObject(text.toString(StandardCharsets.UTF_8.name())));
		} catch (Exception e) {
			status = 400;
		}
		try {
			exchange.sendResponseHeaders(status, -1);
		} catch (Exception e) {
		}
		exchange.close();
	}
}
