/*
 * Stand-in for the openid API server (a sign-in service, not part of this project), in-process:
 * POST http://api.example:9999/abs (stubs/hosts maps the host to 127.0.0.1) and the agreement page
 * GET http://api.example:8888/cardpay/userRegisterAgreement.html.
 * A request is {"data": B64(AES/ECB(md5(P)+"#"+P, K)), "encryptkey": "001"+KeySeq+B64(RSA(K))}, opened with the
 * server's own RSA key pair, whose public key the run seeds into the client's key store (seedClientKey).
 * The reply is {"data": B64(AES/ECB(md5(S)+"#"+S, K))} with S = {"CmdID","RetCode","ErrMsg","Body"}; a request it
 * cannot open gets the plain {"RetCode","ErrMsg"}. Commands 50-59; users are kept in memory and each command is
 * answered from what it was sent. Passwords come encrypted with the client's password key, which this server
 * cannot open: it checks their form, and compares them only where it sees them in the clear (a password it made).
 * SMS codes are "sent" by putting them in the sms map, keyed by phone, where the run reads them.
 */
package com.fentenix.openid.server;

import android.content.Context;

import com.fentenix.openid.channel.net.AgreementProvider;
import com.fentenix.openid.channel.util.Md5Util;
import com.fentenix.openid.crypto.RsaKeyStore;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OpenIdServer {
	public static final String KEY_SEQ = "00101";
	/** what a user whose AuthState is 0 is asked for (PickElementList) */
	public static final String PICK_ELEMENTS = "[{\"id\":\"Phone\",\"title\":\"手机号\",\"type\":\"text\",\"desc\":\"请输入手机号\",\"pattern\":\"^1\\\\d{10}$\"},"
			+ "{\"id\":\"SmsNo\",\"title\":\"验证码\",\"type\":\"text\",\"desc\":\"请输入短信验证码\",\"pattern\":\"^\\\\d{6}$\"},"
			+ "{\"id\":\"CardNo\",\"title\":\"身份证号\",\"type\":\"text\",\"desc\":\"请输入身份证号\",\"pattern\":\"^\\\\d{17}[0-9Xx]$\"}]";
	private static final String PAGE = "<html><head><meta charset=\"UTF-8\"></head><body><h1>用户注册协议</h1></body></html>";

	public static final class User {
		public int userId;
		public String loginName;
		/** as last sent (encrypted with the client's password key), or in the clear when the server made it */
		public String password;
		public String voucher;
		public String mobile;
		public int regType = 1;
		public int authState = 1;
		public int authManner = 1;
		boolean resetAllowed;
	}

	/** a refused command: its RetCode and ErrMsg */
	static final class Refused extends Exception {
		final int code;

		Refused(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	interface Command {
		JSONObject run(JSONObject body) throws Refused, JSONException;
	}

	/** users by login name */
	public final Map<String, User> users = new ConcurrentHashMap<>();
	/** the SMS network: the last code sent to each phone */
	public final Map<String, String> sms = new ConcurrentHashMap<>();
	/** the plain text of each command received, in order */
	public final List<JSONObject> received = new CopyOnWriteArrayList<>();
	/** when set, each answer's Body also hands out the server's public key and KeySeq, as on a change of key */
	public volatile boolean handOutKey;
	private final Map<Integer, Command> commands = new HashMap<>();
	private final Random random = new Random();
	private final KeyPair key;
	private int nextUserId = 10001;
	private HttpServer api;
	private HttpServer page;

	public OpenIdServer() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		key = generator.generateKeyPair();
		commands.put(50, this::register);
		commands.put(51, this::bindPhone);
		commands.put(52, this::unbindPhone);
		commands.put(53, this::changePassword);
		commands.put(54, this::sendSms);
		commands.put(55, this::checkSms);
		commands.put(56, this::setParams);
		commands.put(57, this::login);
		commands.put(58, this::changeLoginName);
		commands.put(59, this::authElements);
	}

	public void start() throws IOException {
		api = HttpServer.create(new InetSocketAddress("127.0.0.1", 9999), 0);
		api.createContext("/abs", this::handle);
		api.start();
		URI agreement = URI.create(AgreementProvider.getRegisterAgreementUrl());
		page = HttpServer.create(new InetSocketAddress("127.0.0.1", agreement.getPort()), 0);
		page.createContext(agreement.getPath(), this::agreement);
		page.start();
	}

	public void stop() {
		api.stop(0);
		page.stop(0);
	}

	/** puts the server's public key where the client's key store reads it (PUBLIC_KEY_FILE: AbsPublicKey, KeySeq) */
	public void seedClientKey(Context context) {
		context.getSharedPreferences(RsaKeyStore.keyFileName, Context.MODE_PRIVATE).edit()
				.putString(RsaKeyStore.absPublicKeyName, publicKey())
				.putString(RsaKeyStore.keySeqName, KEY_SEQ).commit();
	}

	private String publicKey() {
		return Base64.getEncoder().encodeToString(key.getPublic().getEncoded());
	}

	/** a user as register would make him, with a password in the clear */
	public synchronized User addUser(String loginName, String password) {
		User user = new User();
		user.userId = nextUserId++;
		user.loginName = loginName;
		user.password = password;
		users.put(loginName, user);
		return user;
	}

	// =======================================================================
	// commands
	// =======================================================================

	private JSONObject register(JSONObject body) throws Refused, JSONException {
		User user;
		if (body.getInt("RegType") == 1) {
			String name = body.getString("LoginName");
			if (users.containsKey(name))
				throw new Refused(204, "用户名已存在");
			user = addUser(name, encrypted(body.optString("PassWord")));
		} else {
			user = addUser("op" + nextUserId, Long.toString(100000000L + random.nextInt(900000000), 36));
			user.regType = 2;
		}
		JSONObject reply = account(user).put("LoginName", user.loginName).put("OpenToken", token());
		return user.regType == 2 ? reply.put("PassWord", user.password) : reply;
	}

	private JSONObject login(JSONObject body) throws Refused, JSONException {
		User user = named(body.optString("LoginName"));
		String identity = body.optString("Identity", null);
		if (body.getInt("LoginType") == 2 ? identity == null || !identity.equals(user.voucher) : !passwordFits(user, identity))
			throw new Refused(201, "密码错误");
		return account(user);
	}

	private JSONObject bindPhone(JSONObject body) throws Refused, JSONException {
		User user = byId(body.getInt("UserID"));
		String password = body.optString("PassWord");
		if (!password.isEmpty() && !passwordFits(user, password))
			throw new Refused(201, "密码错误");
		checkCode(body.getString("BindID"), body.optString("SmsCode"));
		user.mobile = body.getString("BindID");
		return new JSONObject();
	}

	private JSONObject unbindPhone(JSONObject body) throws Refused, JSONException {
		User user = byId(body.getInt("UserID"));
		if (user.mobile == null || !user.mobile.equals(body.optString("BindID")))
			throw new Refused(214, "该账号未绑定此手机");
		checkCode(user.mobile, body.optString("SmsCode"));
		user.mobile = null;
		return new JSONObject();
	}

	private JSONObject changePassword(JSONObject body) throws Refused, JSONException {
		User user = byId(body.getInt("UserID"));
		if (!passwordFits(user, body.optString("PassWord", null)))
			throw new Refused(201, "密码错误");
		user.password = encrypted(body.optString("NewPassWord"));
		return new JSONObject();
	}

	/** SmsType 1 bind, 2 unbind, 4 real name: Key is the phone; 3 find password: Key is the login name */
	private JSONObject sendSms(JSONObject body) throws Refused, JSONException {
		String phone = body.getString("Key");
		if (body.getInt("SmsType") == 3) {
			phone = named(phone).mobile;
			if (phone == null)
				throw new Refused(214, "该账号未绑定手机，请联系客服");
		}
		sms.put(phone, String.format("%06d", random.nextInt(1000000)));
		return new JSONObject().put("Mobile", phone);
	}

	/** the find-password code: allows one password reset */
	private JSONObject checkSms(JSONObject body) throws Refused, JSONException {
		User user = named(body.getString("Key"));
		checkCode(user.mobile, body.optString("SmsCode"));
		user.resetAllowed = true;
		return new JSONObject().put("UserID", user.userId);
	}

	private JSONObject setParams(JSONObject body) throws Refused, JSONException {
		User user = byId(body.getInt("UserID"));
		if (!user.resetAllowed)
			throw new Refused(205, "请先验证短信验证码");
		JSONArray params = body.optJSONArray("ParamList");
		for (int i = 0; params != null && i < params.length(); i++) {
			if ("PassWord".equals(params.getJSONObject(i).optString("Name")))
				user.password = encrypted(params.getJSONObject(i).optString("Value"));
		}
		user.resetAllowed = false;
		return new JSONObject();
	}

	private JSONObject changeLoginName(JSONObject body) throws Refused, JSONException {
		User user = byId(body.getInt("UserID"));
		String name = body.getString("NewLoginName");
		if (!user.loginName.equals(body.optString("LoginName")) || !passwordFits(user, body.optString("PassWord", null)))
			throw new Refused(201, "账号或密码错误");
		if (users.containsKey(name))
			throw new Refused(204, "用户名已存在");
		users.remove(user.loginName);
		user.loginName = name;
		users.put(name, user);
		return new JSONObject();
	}

	/** every element asked for must come, each encrypted as a password is */
	private JSONObject authElements(JSONObject body) throws Refused, JSONException {
		User user = byId(body.getInt("UserID"));
		JSONObject elements = body.getJSONObject("AuthElement");
		JSONArray asked = new JSONArray(PICK_ELEMENTS);
		for (int i = 0; i < asked.length(); i++) {
			if (!isEncrypted(elements.optString(asked.getJSONObject(i).getString("id"))))
				throw new Refused(206, "认证信息不完整");
		}
		user.authState = 1;
		return new JSONObject().put("AuthState", user.authState).put("AuthManner", user.authManner);
	}

	// =======================================================================
	// users, passwords, codes
	// =======================================================================

	private User named(String loginName) throws Refused {
		User user = users.get(loginName);
		if (user == null)
			throw new Refused(200, "用户不存在");
		return user;
	}

	private User byId(int userId) throws Refused {
		for (User user : users.values()) {
			if (user.userId == userId)
				return user;
		}
		throw new Refused(200, "用户不存在");
	}

	/** a new voucher and token for each login; the body login and register answer with */
	private JSONObject account(User user) throws JSONException {
		user.voucher = token();
		JSONObject body = new JSONObject().put("UserID", user.userId).put("LoginToken", token()).put("Voucher", user.voucher)
				.put("RegType", user.regType).put("AuthState", user.authState).put("AuthManner", user.authManner)
				.put("Mobile", user.mobile);
		return user.authState == 0 ? body.put("PickElementList", new JSONArray(PICK_ELEMENTS)) : body;
	}

	private String token() {
		return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
	}

	/** "!!0001" + base64 of a 1024-bit RSA block: the form of ChannelRequestManager.encrypt */
	private static boolean isEncrypted(String text) {
		try {
			return text != null && text.startsWith("!!0001") && Base64.getDecoder().decode(text.substring(6)).length == 128;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	private static String encrypted(String password) throws Refused {
		if (!isEncrypted(password))
			throw new Refused(203, "密码格式错误");
		return password;
	}

	/** an encrypted password cannot be opened here, so its form is all that is checked; one in the clear must match */
	private static boolean passwordFits(User user, String password) {
		return isEncrypted(password) || password != null && password.equals(user.password);
	}

	private void checkCode(String phone, String code) throws Refused {
		if (phone == null || !code.equals(sms.get(phone)))
			throw new Refused(205, "验证码错误");
		sms.remove(phone);
	}

	// =======================================================================
	// transport
	// =======================================================================

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String reply;
		try {
			JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			String encryptKey = request.getString("encryptkey");
			if (!encryptKey.startsWith("001" + KEY_SEQ))
				throw new IllegalArgumentException("unknown key " + encryptKey.substring(0, 8));
			Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			rsa.init(Cipher.DECRYPT_MODE, key.getPrivate());
			byte[] aesKey = rsa.doFinal(Base64.getDecoder().decode(encryptKey.substring(8)));
			String signed = new String(aes(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(request.getString("data")), aesKey),
					StandardCharsets.UTF_8);
			String plain = signed.substring(signed.indexOf('#') + 1);
			if (!signed.startsWith(Md5Util.md5(plain) + "#"))
				throw new IllegalArgumentException("bad signature");
			JSONObject command = new JSONObject(plain);
			received.add(command);
			JSONObject answer = new JSONObject().put("CmdID", command.getInt("CmdID")).put("RetCode", 0).put("ErrMsg", "");
			try {
				answer.put("Body", commands.get(command.getInt("CmdID")).run(command.getJSONObject("Body")));
				if (handOutKey)
					answer.getJSONObject("Body").put(RsaKeyStore.absPublicKeyName, publicKey()).put(RsaKeyStore.keySeqName, KEY_SEQ);
			} catch (Refused e) {
				answer.put("RetCode", e.code).put("ErrMsg", e.getMessage());
			}
			String text = ascii(answer.toString());
			byte[] data = aes(Cipher.ENCRYPT_MODE, (Md5Util.md5(text) + "#" + text).getBytes(StandardCharsets.UTF_8), aesKey);
			reply = new JSONObject().put("data", Base64.getEncoder().encodeToString(data)).toString();
		} catch (Exception e) {
			reply = "{\"RetCode\":102,\"ErrMsg\":\"" + ascii("请求无法解析") + "\"}";
		}
		send(exchange, "application/json", reply);
	}

	private void agreement(HttpExchange exchange) throws IOException {
		send(exchange, "text/html; charset=UTF-8", PAGE);
	}

	private static void send(HttpExchange exchange, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	private static byte[] aes(int mode, byte[] data, byte[] key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"));
		return cipher.doFinal(data);
	}

	/** JSON text with every non-ASCII character written as a \\u escape, so that it reads the same in any charset */
	private static String ascii(String json) {
		StringBuilder out = new StringBuilder();
		for (char c : json.toCharArray())
			out.append(c < 0x80 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
		return out.toString();
	}
}
