package com.fentenix.openid.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Base64;


import com.fentenix.openid.channel.MainSdk;
import com.fentenix.openid.channel.net.RequestManager;
import com.fentenix.openid.channel.net.ResponseCallback;
import com.fentenix.openid.channel.request.LoginRequest;
import com.fentenix.openid.core.AppConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.time.Duration;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The test plays the openid server: it holds the private key whose public key the client has.
@RunWith(RobolectricTestRunner.class)
public class RequestCryptoTest {
	private final KeyPair serverKey = newKey();
	private final String rotatedKey = b64(newKey().getPublic().getEncoded());
	private HttpServer server;
	private SharedPreferences keyStore;
	private JSONObject opened;
	private String encryptKeyPrefix;
	private boolean badSignature;
	private JSONObject failure;

	private static KeyPair newKey() {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			return generator.generateKeyPair();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static String b64(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	private static String md5(String text) throws Exception {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
	}

	private static byte[] aes(int mode, byte[] data, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key.getBytes(), "AES"));
		return cipher.doFinal(data);
	}

	@Before
	public void seedKeyAndStartServer() throws Exception {
		for (Class<?> singleton : new Class<?>[] { RsaKeyStore.class, AppConfig.class }) {
			Field instance = singleton.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		Context context = RuntimeEnvironment.getApplication();
		MainSdk.getInstance().init(context);
		keyStore = context.getSharedPreferences(RsaKeyStore.keyFileName, Context.MODE_PRIVATE);
		keyStore.edit().putString(RsaKeyStore.absPublicKeyName, b64(serverKey.getPublic().getEncoded()))
				.putString(RsaKeyStore.keySeqName, "00101").commit();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 9999), 0);
		server.createContext("/abs", this::answer);
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	// Opens {"data","encryptkey"} with the private key and answers with a new public key.
	private void answer(HttpExchange exchange) {
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			exchange.getRequestBody().transferTo(body);
			JSONObject request = new JSONObject(body.toString("UTF-8"));
			String encryptKey = request.getString("encryptkey");
			encryptKeyPrefix = encryptKey.substring(0, 8);
			Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			rsa.init(Cipher.DECRYPT_MODE, serverKey.getPrivate());
			String aesKey = new String(rsa.doFinal(Base64.decode(encryptKey.substring(8), Base64.DEFAULT)));
			String signed = new String(aes(Cipher.DECRYPT_MODE, Base64.decode(request.getString("data"), Base64.DEFAULT), aesKey), "UTF-8");
			String plain = signed.substring(signed.indexOf('#') + 1);
			assertEquals(md5(plain), signed.substring(0, signed.indexOf('#')));
			opened = new JSONObject(plain);

			JSONObject reply = new JSONObject().put("CmdID", 57).put("RetCode", 0).put("ErrMsg", "")
					.put("Body", new JSONObject().put("AbsPublicKey", rotatedKey).put("KeySeq", "00102"));
			String sign = badSignature ? md5("forged") : md5(reply.toString());
			byte[] data = aes(Cipher.ENCRYPT_MODE, (sign + "#" + reply).getBytes("UTF-8"), aesKey);
			byte[] answer = new JSONObject().put("data", b64(data)).toString().getBytes("UTF-8");
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		exchange.close();
	}

	private void sendLogin() throws Exception {
		boolean[] done = { false };
		RequestManager.getInstance().send(new LoginRequest(1, "app-7", "player1", "secret"), new ResponseCallback() {
			@Override
			public void onSuccess(JSONObject json) {
				done[0] = true;
			}

			@Override
			public void onFailure(JSONObject json) {
				failure = json;
				done[0] = true;
			}
		});
		for (int i = 0; i < 200 && !done[0]; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		assertTrue("request answered", done[0]);
	}

	@Test
	public void serverOpensTheRequestAndItsNewKeyReplacesTheStoredOne() throws Exception {
		sendLogin();

		assertEquals("00100101", encryptKeyPrefix);
		assertNotNull(opened);
		assertEquals(57, opened.getInt("CmdID"));
		assertEquals("player1", opened.getJSONObject("Body").getString("LoginName"));
		assertEquals(rotatedKey, keyStore.getString(RsaKeyStore.absPublicKeyName, null));
		assertEquals(rotatedKey, RsaKeyStore.getInstance().getPublicKey());
		assertEquals("00102", RsaKeyStore.getInstance().getKeySeq());
	}

	@Test
	public void replyWithAWrongSignatureIsRefused() throws Exception {
		badSignature = true;
		sendLogin();

		assertEquals(102, failure.getInt("RetCode"));
		assertEquals(b64(serverKey.getPublic().getEncoded()), RsaKeyStore.getInstance().getPublicKey());
	}
}
