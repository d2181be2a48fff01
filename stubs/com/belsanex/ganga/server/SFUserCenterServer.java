/*
 * Stand-in for the SF user-centre server (a sign-in service, not part of this project).
 * Listens in-process at ProgressHelper.serverUrl (HTTPS with the self-signed key of StatisticsServer.sslContext,
 * whose certificate stubs/truststore.p12 holds) and speaks the user centre's binary protocol:
 * the body is AES/CBC/PKCS5 with the app's sync key (md5 hex of app id + secret: bytes 0-15 IV, 16-31 key),
 * the request is i32 0x8EEF9FE1, u8 version, u16 count, items {u16 type, i32 length, body},
 * the reply is i32 0x8915, i16 count, items {i16 type, i32 length, body}; str = u16 length + UTF-8.
 * Accounts and sessions are kept in memory; each command is answered from what it was sent.
 * A command is one entry in the commands map, keyed by its ApiConfig id.
 */
package com.belsanex.ganga.server;

import com.belsanex.ganga.ui.usercenter.ApiConfig;
import com.belsanex.ganga.ui.usercenter.ProgressHelper;
import com.fentenix.openid.server.StatisticsServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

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

import org.json.JSONException;
import org.json.JSONObject;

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
	/** the server's SMS number, where phones send the codes it gives */
	public static final String SMS_NUMBER = "1069000001";
	/** the mails sent: e-mail address to the last code sent there */
	public final Map<String, String> mails = new HashMap<>();
	private final Set<String> phoneRegisterCodes = new HashSet<>();
	/** phone-register code to {phone, initial password}; no password: the phone had an account */
	private final Map<String, String[]> phoneRegistered = new HashMap<>();
	private final Map<String, String> phoneResetCodes = new HashMap<>();
	private final Set<String> verifiedPhones = new HashSet<>();
	private final Map<String, Account> thirdAccounts = new HashMap<>();

	public SFUserCenterServer(String appId, String secret) {
		appKeys.put(appId, md5(appId + secret).getBytes(StandardCharsets.US_ASCII));
		commands.put(ApiConfig.LOGIN_CMD, this::login);
		commands.put(ApiConfig.AUTO_LOGIN, this::autoLogin);
		commands.put(ApiConfig.QUICK_REGISTER_CMD, this::quickRegister);
		commands.put(ApiConfig.CHECK_LOGIN, this::checkLogin);
		commands.put(ApiConfig.CHANGE_PASSWORD_CMD, this::changePassword);
		commands.put(ApiConfig.REGISTER, this::register);
		commands.put(ApiConfig.PHONE_CODE_CMD, this::phoneCode);
		commands.put(ApiConfig.PHONE_REG_CHECK_CMD, this::phoneRegCheck);
		commands.put(ApiConfig.ACCOUNT_VERIFY_CMD, this::accountVerify);
		commands.put(ApiConfig.ACCOUNT_BIND_STATE_CMD, this::accountBindState);
		commands.put(ApiConfig.SEND_CODE, this::sendCode);
		commands.put(ApiConfig.RESET_PASSWORD, this::resetPassword);
		commands.put(ApiConfig.RESET_PASSWORD_BY_PHONE_CMD, this::resetPasswordByPhone);
		commands.put(ApiConfig.THIRD_LOGIN_CMD, this::thirdLogin);
		commands.put(ApiConfig.GET_USER_INFO_CMD, this::getUserInfo);
		commands.put(ApiConfig.CHANGE_USER_INFO_CMD, this::changeUserInfo);
		commands.put(ApiConfig.BIND_PHONE_CMD, this::bindPhone);
		commands.put(ApiConfig.CHECK_BIND_PHONE_CMD, this::checkBindPhone);
		commands.put(ApiConfig.UNBIND_CMD, this::unbind);
		commands.put(ApiConfig.BIND_EMAIL_CMD, this::bindEmail);
		commands.put(ApiConfig.REAL_NAME_REQUEST, this::realName);
		commands.put(ApiConfig.ANTI_ADDICTION_CMD, this::antiAddiction);
		commands.put(ApiConfig.CUSTOMER_SERVICE_CMD, this::customerService);
	}

	public void start() throws IOException {
		URI uri = URI.create(ProgressHelper.serverUrl);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
		try {
			https.setHttpsConfigurator(new HttpsConfigurator(StatisticsServer.sslContext()));
		} catch (Exception e) {
			throw new IOException(e);
		}
		http = https;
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
		String password = String.valueOf(100000 + random.nextInt(900000));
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

	/** str md5(old), str md5(new), u8 type; 2 = wrong old password */
	private void changePassword(Request request, Reply reply) throws IOException {
		String oldMd5 = readString(request.body);
		String newMd5 = readString(request.body);
		int result = 1;
		if (request.account != null) {
			result = request.account.passwordMd5.equalsIgnoreCase(oldMd5) ? 0 : 2;
			if (result == 0)
				request.account.passwordMd5 = newMd5;
		}
		reply.item(ApiConfig.CHANGE_PASSWORD_RESP).writeByte(result);
	}

	// =======================================================================
	// account screens: profile, phone and e-mail binding, real name, customer service
	// =======================================================================

	/** the game's customer-service contacts (none unless a test sets them) */
	public String servicePhone = "", serviceEmail = "", serviceQq = "";
	/** phone binding codes handed out: the account, then the phone once its SMS came in; a phone bound elsewhere stays taken */
	private final Map<String, Account> bindCodes = new HashMap<>();
	private final Map<String, String> bindPhones = new HashMap<>();

	/** i8 result, str nick, i8 regState, i8 sex, i32 age, str email, str user, i32 regType, str phone, str third user */
	private void getUserInfo(Request request, Reply reply) throws IOException {
		DataOutputStream out = reply.item(ApiConfig.GET_USER_INFO_RESP);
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
		reply.item(ApiConfig.CHANGE_USER_INFO_RESP).writeByte(request.account == null ? 1 : 0);
	}

	/** i8 result, str channel, str code: the code is to be sent by SMS to the channel */
	private void bindPhone(Request request, Reply reply) throws IOException {
		DataOutputStream out = reply.item(ApiConfig.BIND_PHONE_RESP);
		String code = request.account == null ? "" : "BD" + (100000 + random.nextInt(900000));
		if (request.account != null)
			bindCodes.put(code, request.account);
		out.writeByte(request.account == null ? 1 : 0);
		writeString(out, SMS_NUMBER);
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
		DataOutputStream out = reply.item(ApiConfig.ANTI_ADDICTION_RESP);
		out.writeByte(request.account == null ? 1 : 0);
		if (request.account == null)
			return;
		String id = request.account.idNumber;
		out.writeByte(id.isEmpty() ? 0 : LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE)
				.plusYears(18).isAfter(LocalDate.now()) ? 1 : 2);
	}

	/** i32 result, str phone, str e-mail, str QQ */
	private void customerService(Request request, Reply reply) throws IOException {
		DataOutputStream out = reply.item(ApiConfig.CUSTOMER_SERVICE_RESP);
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

	// registration and password recovery

	/** str account, str e-mail, str code, str md5(password), u16 channel; IntValue 0 and the user, or 2 = the account exists */
	private void register(Request request, Reply reply) throws IOException {
		String userName = readString(request.body);
		String email = readString(request.body);
		readString(request.body);
		String passwordMd5 = readString(request.body);
		Account account = accounts.containsKey(userName) ? null : addAccount(userName, "");
		reply.item(ApiConfig.REGISTER_RESULT).writeByte(account == null ? 2 : 0);
		if (account != null) {
			account.passwordMd5 = passwordMd5;
			account.email = email;
			writeUserInfo(reply, account, null);
		}
	}

	/** a code for a phone to send by SMS: TextPair u8 0, str SMS number, str code */
	private void phoneCode(Request request, Reply reply) throws IOException {
		String code = newCode();
		phoneRegisterCodes.add(code);
		DataOutputStream out = reply.item(ApiConfig.PHONE_CODE_RESP);
		out.writeByte(0);
		writeString(out, SMS_NUMBER);
		writeString(out, code);
	}

	/**
	 * The SMS network hands over a message sent to the server's number: a register code registers the phone
	 * (or finds its account), a reset code from the bound phone lets that phone set a new password,
	 * a binding code binds the phone to its account unless another account has it.
	 */
	public synchronized void receiveSms(String from, String to, String text) {
		if (!SMS_NUMBER.equals(to))
			return;
		if (phoneRegisterCodes.remove(text)) {
			String password = null;
			if (byPhone(from) == null) {
				password = newCode();
				addAccount(from, password).phone = from;
			}
			phoneRegistered.put(text, new String[] { from, password });
		} else if (text.equals(phoneResetCodes.get(from))) {
			phoneResetCodes.remove(from);
			verifiedPhones.add(from);
		} else if (bindCodes.containsKey(text) && !bindPhones.containsKey(text)) {
			bindPhones.put(text, from);
			Account account = bindCodes.get(text);
			if (accounts.values().stream().noneMatch(a -> a != account && a.phone.equals(from))) {
				account.phone = from;
				account.regState |= 4;
			}
		}
	}

	/** str code; UserResponse u8 0 pending / 1 registered / 3 logged in / 2 unknown, str msg, str phone, str user, str password */
	private void phoneRegCheck(Request request, Reply reply) throws IOException {
		String code = readString(request.body);
		String[] registered = phoneRegistered.get(code);
		Account account = registered == null ? null : byPhone(registered[0]);
		int result = account != null ? (registered[1] != null ? 1 : 3) : phoneRegisterCodes.contains(code) ? 0 : 2;
		DataOutputStream out = reply.item(ApiConfig.PHONE_REG_CHECK_RESP);
		out.writeByte(result);
		writeString(out, "");
		writeString(out, account == null ? "" : account.phone);
		writeString(out, account == null ? "" : account.userName);
		writeString(out, result == 1 ? registered[1] : "");
		if (result == 3)
			writeUserInfo(reply, account, null);
	}

	private void accountVerify(Request request, Reply reply) throws IOException {
		writeBindState(reply.item(ApiConfig.ACCOUNT_VERIFY_RESP), accounts.get(readString(request.body)), false);
	}

	private void accountBindState(Request request, Reply reply) throws IOException {
		writeBindState(reply.item(ApiConfig.ACCOUNT_BIND_STATE_RESP), accounts.get(readString(request.body)), true);
	}

	/** result 0 / 1 = unknown account, bound state (2 e-mail, 4 phone): u8 each, or i32 when wide; str phone, str e-mail */
	private static void writeBindState(DataOutputStream out, Account account, boolean wide) throws IOException {
		int result = account == null ? 1 : 0;
		int state = account == null ? 0 : (account.email.isEmpty() ? 0 : 2) | (account.phone.isEmpty() ? 0 : 4);
		if (wide) {
			out.writeInt(result);
			out.writeInt(state);
		} else {
			out.writeByte(result);
			out.writeByte(state);
		}
		writeString(out, account == null ? "" : account.phone);
		writeString(out, account == null ? "" : account.email);
	}

	/**
	 * str account, u8 type. Type 1: a code for the bound phone to send by SMS (PHONE_VERIFY TextPair, 1 = no phone).
	 * Type 2: mails a code to the bound e-mail (TwoInt status 0, 2 = no e-mail, 3 = unknown account; seconds to resend).
	 */
	private void sendCode(Request request, Reply reply) throws IOException {
		Account account = accounts.get(readString(request.body));
		String code = newCode();
		if (request.body.get() == 1) {
			boolean bound = account != null && !account.phone.isEmpty();
			if (bound)
				phoneResetCodes.put(account.phone, code);
			DataOutputStream out = reply.item(ApiConfig.PHONE_VERIFY);
			out.writeByte(bound ? 0 : 1);
			writeString(out, bound ? SMS_NUMBER : "");
			writeString(out, bound ? code : "");
			return;
		}
		int status = account == null ? 3 : account.email.isEmpty() ? 2 : 0;
		if (status == 0)
			mails.put(account.email, code);
		DataOutputStream out = reply.item(ApiConfig.SEND_CODE_RESULT);
		out.writeByte(status);
		out.writeByte(60);
	}

	/** str account, str mailed code, str md5(new password); IntResponse 0, 1 = unknown account, 2 = wrong code */
	private void resetPassword(Request request, Reply reply) throws IOException {
		Account account = accounts.get(readString(request.body));
		String code = readString(request.body);
		String passwordMd5 = readString(request.body);
		int result = account == null ? 1 : code.equals(mails.get(account.email)) ? 0 : 2;
		if (result == 0) {
			mails.remove(account.email);
			account.passwordMd5 = passwordMd5;
		}
		reply.item(ApiConfig.RESET_PASSWORD_RESULT).writeByte(result);
	}

	/** str phone, str md5(new password): 0 once the phone has sent its reset code by SMS, else 1 */
	private void resetPasswordByPhone(Request request, Reply reply) throws IOException {
		String phone = readString(request.body);
		String passwordMd5 = readString(request.body);
		Account account = verifiedPhones.remove(phone) ? byPhone(phone) : null;
		if (account != null)
			account.passwordMd5 = passwordMd5;
		reply.item(ApiConfig.RESET_PASSWORD_BY_PHONE_RESP).writeByte(account == null ? 1 : 0);
	}

	/** str login type, str JSON with the third-party user id; answers str JSON {result, userid, sessionid} */
	private void thirdLogin(Request request, Reply reply) throws IOException {
		try {
			String key = readString(request.body) + "/" + new JSONObject(readString(request.body)).optString("thirduserid");
			JSONObject answer = new JSONObject().put("result", key.endsWith("/") ? "1" : "0");
			if (!key.endsWith("/")) {
				Account account = thirdAccounts.get(key);
				if (account == null)
					thirdAccounts.put(key, account = addAccount(key, UUID.randomUUID().toString()));
				String session = UUID.randomUUID().toString();
				sessions.put(session, account);
				answer.put("userid", String.valueOf(account.userId)).put("sessionid", session);
			}
			writeString(reply.item(ApiConfig.THIRD_LOGIN_RESP), answer.toString());
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private Account byPhone(String phone) {
		for (Account account : accounts.values())
			if (account.phone.equals(phone))
				return account;
		return null;
	}

	private String newCode() {
		return String.valueOf(100000 + random.nextInt(900000));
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
