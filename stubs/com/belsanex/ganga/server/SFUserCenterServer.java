/*
 * Stand-in for the SF user-centre server (a sign-in service, not part of this project).
 * Listens in-process at ProgressHelper.serverUrl and speaks the user centre's binary protocol:
 * the body is AES/CBC/PKCS5 with the app's sync key (md5 hex of app id + secret: bytes 0-15 IV, 16-31 key),
 * the request is i32 0x8EEF9FE1, u8 version, u16 count, items {u16 type, i32 length, body},
 * the reply is i32 0x8915, i16 count, items {i16 type, i32 length, body}; str = u16 length + UTF-8.
 * Accounts and sessions are kept in memory; each command is answered from what it was sent.
 * A command is one entry in the commands map, keyed by its ApiConfig id.
 */
package com.belsanex.ganga.server;

import com.belsanex.ganga.ui.usercenter.ApiConfig;
import com.belsanex.ganga.ui.usercenter.ProgressHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SFUserCenterServer {
	public static class Account {
		public long userId;
		public String userName;
		public String passwordMd5;
		public String nickName = "";
		public int regState;
		public int sex;
		public int age;
		public int regType;
		public String phone = "";
		public String email = "";
		public String realName = "";
		public String idNumber = "";
	}

	/** a command's request: the items sent, the account of the session item, and the command's body */
	public static class Request {
		public final Map<Integer, ByteBuffer> items = new HashMap<>();
		public Account account;
		public ByteBuffer body;
	}

	/** the reply items, in the order they are added */
	public static class Reply {
		final Map<Integer, ByteArrayOutputStream> items = new LinkedHashMap<>();

		public DataOutputStream item(int type) {
			ByteArrayOutputStream item = new ByteArrayOutputStream();
			items.put(type, item);
			return new DataOutputStream(item);
		}
	}

	public interface Command {
		void run(Request request, Reply reply) throws IOException;
	}

	public final Map<Integer, Command> commands = new HashMap<>();
	public final Map<String, Account> accounts = new HashMap<>();
	public final Map<String, Account> sessions = new HashMap<>();
	/** the command ids received, in order */
	public final List<Integer> received = new ArrayList<>();
	private final Map<String, byte[]> appKeys = new HashMap<>();
	private final Set<String> registeredUuids = new HashSet<>();
	private final Random random = new Random();
	private long nextUserId = 100001;
	private HttpServer http;

	public SFUserCenterServer(String appId, String secret) {
		appKeys.put(appId, md5(appId + secret).getBytes(StandardCharsets.US_ASCII));
		commands.put(ApiConfig.loginCmd, this::login);
		commands.put(ApiConfig.AUTO_LOGIN, this::autoLogin);
		commands.put(ApiConfig.registerCmd, this::quickRegister);
		commands.put(ApiConfig.CHECK_LOGIN, this::checkLogin);
		commands.put(ApiConfig.loginUrl, this::changePassword);
		commands.put(ApiConfig.getUserInfoUrl, this::getUserInfo);
		commands.put(ApiConfig.changeUserInfoUrl, this::changeUserInfo);
		commands.put(ApiConfig.BIND_PHONE_CMD, this::bindPhone);
		commands.put(ApiConfig.CHECK_BIND_PHONE_CMD, this::checkBindPhone);
		commands.put(ApiConfig.UNBIND_CMD, this::unbind);
		commands.put(ApiConfig.BIND_EMAIL_CMD, this::bindEmail);
		commands.put(ApiConfig.REAL_NAME_REQUEST, this::realName);
		commands.put(ApiConfig.ANTI_ADDICTION_REQUEST_CODE, this::antiAddiction);
		commands.put(ApiConfig.PRIMARY_SERVER, this::customerService);
	}

	public void start() throws IOException {
		URI uri = URI.create(ProgressHelper.serverUrl);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
		http.createContext(uri.getPath(), this::handle);
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	public synchronized Account addAccount(String userName, String password) {
		Account account = new Account();
		account.userId = nextUserId++;
		account.userName = userName;
		account.passwordMd5 = md5(password);
		accounts.put(userName, account);
		return account;
	}

	// =======================================================================
	// commands
	// =======================================================================

	private void login(Request request, Reply reply) throws IOException {
		Account account = accounts.get(readString(request.body));
		String passwordMd5 = readString(request.body);
		writeUserInfo(reply, account != null && account.passwordMd5.equalsIgnoreCase(passwordMd5) ? account : null, null);
	}

	private void autoLogin(Request request, Reply reply) throws IOException {
		long userId = request.body.getLong();
		String session = readString(request.body);
		Account account = sessions.get(session);
		writeUserInfo(reply, account != null && account.userId == userId ? account : null, session);
	}

	private void quickRegister(Request request, Reply reply) throws IOException {
		DataOutputStream out = reply.item(ApiConfig.LONG_TEXT);
		if (!registeredUuids.add(readString(request.body))) {
			out.writeByte(7);
			writeString(out, "");
			writeString(out, "");
			return;
		}
		String password = Long.toString(100000 + random.nextInt(900000), 36);
		Account account = addAccount("sf" + nextUserId, password);
		out.writeByte(0);
		writeString(out, account.userName);
		writeString(out, password);
		writeUserInfo(reply, account, null);
	}

	private void checkLogin(Request request, Reply reply) throws IOException {
		boolean known = sessions.remove(readString(request.body)) != null;
		reply.item(ApiConfig.CODE_RESPONSE_TYPE).writeByte(known ? 0 : 1);
	}

	/** the client calls it "login": str md5(old), str md5(new), u8 type; 2 = wrong old password */
	private void changePassword(Request request, Reply reply) throws IOException {
		String oldMd5 = readString(request.body);
		String newMd5 = readString(request.body);
		int result = 1;
		if (request.account != null) {
			result = request.account.passwordMd5.equalsIgnoreCase(oldMd5) ? 0 : 2;
			if (result == 0)
				request.account.passwordMd5 = newMd5;
		}
		reply.item(ApiConfig.loginUrlBackup).writeByte(result);
	}

	// =======================================================================
	// account screens: profile, phone and e-mail binding, real name, customer service
	// =======================================================================

	/** the number the binding SMS goes to, and the game's customer-service contacts (none unless a test sets them) */
	public String smsChannel = "10690001";
	public String servicePhone = "", serviceEmail = "", serviceQq = "";
	/** phone binding codes handed out: the account, then the phone once its SMS came in; a phone bound elsewhere stays taken */
	private final Map<String, Account> bindCodes = new HashMap<>();
	private final Map<String, String> bindPhones = new HashMap<>();

	/** the SMS network delivers a message sent from the phone {@code from} */
	public synchronized void receiveSms(String from, String to, String text) {
		if (to.equals(smsChannel) && bindCodes.containsKey(text) && !bindPhones.containsKey(text)) {
			bindPhones.put(text, from);
			Account account = bindCodes.get(text);
			if (accounts.values().stream().noneMatch(a -> a != account && a.phone.equals(from))) {
				account.phone = from;
				account.regState |= 4;
			}
		}
	}

	/** i8 result, str nick, i8 regState, i8 sex, i32 age, str email, str user, i32 regType, str phone, str third user */
	private void getUserInfo(Request request, Reply reply) throws IOException {
		DataOutputStream out = reply.item(ApiConfig.getUserInfoUrlBackup);
		Account account = request.account;
		out.writeByte(account == null ? 1 : 0);
		if (account == null)
			return;
		writeString(out, account.nickName);
		out.writeByte(account.regState);
		out.writeByte(account.sex);
		out.writeInt(account.age);
		writeString(out, account.email);
		writeString(out, account.userName);
		out.writeInt(account.regType);
		writeString(out, account.phone);
		writeString(out, "");
	}

	private void changeUserInfo(Request request, Reply reply) throws IOException {
		if (request.account != null) {
			request.account.nickName = readString(request.body);
			request.account.age = request.body.get() & 0xFF;
			request.account.sex = request.body.get() & 0xFF;
		}
		reply.item(ApiConfig.changeUserInfoUrlBackup).writeByte(request.account == null ? 1 : 0);
	}

	/** i8 result, str channel, str code: the code is to be sent by SMS to the channel */
	private void bindPhone(Request request, Reply reply) throws IOException {
		DataOutputStream out = reply.item(ApiConfig.BIND_PHONE_RESP);
		String code = request.account == null ? "" : "BD" + (100000 + random.nextInt(900000));
		if (request.account != null)
			bindCodes.put(code, request.account);
		out.writeByte(request.account == null ? 1 : 0);
		writeString(out, smsChannel);
		writeString(out, code);
	}

	/** i32 result (0 waiting for the SMS, 1 bound, 3 phone bound to another account, 4 unknown code), str msg, str phone, str code */
	private void checkBindPhone(Request request, Reply reply) throws IOException {
		String code = readString(request.body);
		String phone = bindPhones.getOrDefault(code, "");
		Account account = bindCodes.get(code);
		int result = account == null ? 4 : phone.isEmpty() ? 0 : phone.equals(account.phone) ? 1 : 3;
		DataOutputStream out = reply.item(ApiConfig.CHECK_BIND_PHONE_RESP);
		out.writeInt(result);
		writeString(out, "");
		writeString(out, phone);
		writeString(out, code);
	}

	/** u8 type: 1 phone, 0 e-mail; i8 result, str msg */
	private void unbind(Request request, Reply reply) throws IOException {
		int type = request.body.get();
		if (request.account != null) {
			if (type == 1)
				request.account.phone = "";
			else
				request.account.email = "";
			request.account.regState &= type == 1 ? ~4 : ~2;
		}
		DataOutputStream out = reply.item(ApiConfig.UNBIND_RESP);
		out.writeByte(request.account == null ? 1 : 0);
		writeString(out, "");
	}

	/** i8 result: 2 the address is bound to another account */
	private void bindEmail(Request request, Reply reply) throws IOException {
		String email = readString(request.body);
		int result = request.account == null ? 1
				: accounts.values().stream().anyMatch(a -> a != request.account && a.email.equalsIgnoreCase(email)) ? 2 : 0;
		if (result == 0) {
			request.account.email = email;
			request.account.regState |= 2;
		}
		reply.item(ApiConfig.BIND_EMAIL_RESP).writeByte(result);
	}

	/** str name, str ID number; i32 result, str msg */
	private void realName(Request request, Reply reply) throws IOException {
		if (request.account != null) {
			request.account.realName = readString(request.body);
			request.account.idNumber = readString(request.body);
		}
		DataOutputStream out = reply.item(ApiConfig.REAL_NAME_RESPONSE);
		out.writeInt(request.account == null ? 1 : 0);
		writeString(out, request.account == null ? "未登录" : "");
	}

	/** i8 result, i8 status: 0 no real name, 1 under 18 by the ID number's birth date, 2 adult */
	private void antiAddiction(Request request, Reply reply) throws IOException {
		DataOutputStream out = reply.item(ApiConfig.ANTI_ADDICTION_MODE);
		out.writeByte(request.account == null ? 1 : 0);
		if (request.account == null)
			return;
		String id = request.account.idNumber;
		out.writeByte(id.isEmpty() ? 0 : LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE)
				.plusYears(18).isAfter(LocalDate.now()) ? 1 : 2);
	}

	/** i32 result, str phone, str e-mail, str QQ */
	private void customerService(Request request, Reply reply) throws IOException {
		DataOutputStream out = reply.item(ApiConfig.SECONDARY_SERVER);
		out.writeInt(0);
		writeString(out, servicePhone);
		writeString(out, serviceEmail);
		writeString(out, serviceQq);
	}

	/**
	 * ExtendedInfo: i8 result, str session, i64 userId, str nick, u16 regState, i8 sex, i8 age, str user, str third user.
	 * A null session opens a new one for the account.
	 */
	private void writeUserInfo(Reply reply, Account account, String session) throws IOException {
		DataOutputStream out = reply.item(ApiConfig.EXTENDED_INFO);
		out.writeByte(account == null ? 1 : 0);
		if (account == null) {
			session = "";
		} else if (session == null) {
			session = UUID.randomUUID().toString();
			sessions.put(session, account);
		}
		writeString(out, session);
		out.writeLong(account == null ? 0 : account.userId);
		writeString(out, account == null ? "" : account.nickName);
		out.writeShort(account == null ? 0 : account.regState);
		out.writeByte(account == null ? 0 : account.sex);
		out.writeByte(account == null ? 0 : account.age);
		writeString(out, account == null ? "" : account.userName);
		writeString(out, "");
	}

	// =======================================================================
	// transport
	// =======================================================================

	private void handle(HttpExchange exchange) throws IOException {
		byte[] reply;
		try {
			byte[] key = appKeys.get(exchange.getRequestHeaders().getFirst("APPID"));
			byte[] packet = crypt(Cipher.DECRYPT_MODE, key, exchange.getRequestBody().readAllBytes());
			reply = crypt(Cipher.ENCRYPT_MODE, key, answer(ByteBuffer.wrap(packet)));
		} catch (Exception e) {
			exchange.sendResponseHeaders(400, -1);
			exchange.close();
			return;
		}
		exchange.sendResponseHeaders(200, reply.length);
		exchange.getResponseBody().write(reply);
		exchange.close();
	}

	private synchronized byte[] answer(ByteBuffer packet) throws IOException {
		if (packet.getInt() != 0x8EEF9FE1)
			throw new IOException("bad magic");
		packet.get();
		Request request = new Request();
		int command = 0;
		for (int count = packet.getShort() & 0xFFFF; count > 0; count--) {
			int type = packet.getShort() & 0xFFFF;
			byte[] body = new byte[packet.getInt()];
			packet.get(body);
			request.items.put(type, ByteBuffer.wrap(body));
			if (type != ApiConfig.COMMON_REQUEST && type != ApiConfig.SESSION_REQUEST)
				command = type;
		}
		ByteBuffer session = request.items.get(ApiConfig.SESSION_REQUEST);
		if (session != null) {
			readString(session);
			Account account = sessions.get(readString(session));
			if (account != null && account.userId == session.getLong())
				request.account = account;
		}
		received.add(command);
		Reply reply = new Reply();
		Command handler = commands.get(command);
		if (handler != null) {
			request.body = request.items.get(command);
			handler.run(request, reply);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(0x8915);
		out.writeShort(reply.items.size());
		for (Map.Entry<Integer, ByteArrayOutputStream> item : reply.items.entrySet()) {
			out.writeShort(item.getKey());
			out.writeInt(item.getValue().size());
			item.getValue().writeTo(out);
		}
		return bytes.toByteArray();
	}

	private static byte[] crypt(int mode, byte[] syncKey, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(Arrays.copyOfRange(syncKey, 16, 32), "AES"),
				new IvParameterSpec(Arrays.copyOfRange(syncKey, 0, 16)));
		return cipher.doFinal(data);
	}

	public static String readString(ByteBuffer in) {
		byte[] text = new byte[in.getShort() & 0xFFFF];
		in.get(text);
		return new String(text, StandardCharsets.UTF_8);
	}

	public static void writeString(DataOutputStream out, String text) throws IOException {
		byte[] data = text.getBytes(StandardCharsets.UTF_8);
		out.writeShort(data.length);
		out.write(data);
	}

	public static String md5(String text) {
		try {
			return HexFormat.of().withUpperCase().formatHex(
					MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
