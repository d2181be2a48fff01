package com.belsanex.ganga.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.VelvoNix.GtBAndroid.R;
import com.belsanex.cn.ganga.fentenix.config.AppConfig;
import com.belsanex.ganga.server.SFUserCenterServer;
import com.belsanex.ganga.ui.usercenter.AccountHistory;
import com.belsanex.ganga.ui.usercenter.AutoLoginDialog;
import com.belsanex.ganga.ui.usercenter.ByteWriter;
import com.belsanex.ganga.ui.usercenter.DownloadTaskDefinition;
import com.belsanex.ganga.ui.usercenter.LengthProvider;
import com.belsanex.ganga.ui.usercenter.NetworkTask;
import com.belsanex.ganga.ui.usercenter.ProgressHelper;
import com.belsanex.ganga.ui.usercenter.SetPasswordDialog;
import com.belsanex.ganga.ui.usercenter.UserInfoStorage;
import com.belsanex.ganga.ui.usercenter.UserLoginDialog;
import com.belsanex.ganga.ui.usercenter.WaitingDialog;
import com.belsanex.ganga.usercenter.info.UserInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The SF user centre's jobs, from YijieUserCenter, against the stand-in SF server. */
@RunWith(RobolectricTestRunner.class)
public class YijieUserCenterTest {
	final List<Integer> codes = new ArrayList<>();
	final List<String> messages = new ArrayList<>();
	SFUserCenterServer server;
	Activity activity;

	@Before
	public void start() throws Exception {
		AppConfig config = AppConfig.getInstance();
		server = startServer();
		activity = startGame();
		YijieUserCenter.init(activity, config.userCenterAppId, config.userCenterSecret);
		YijieUserCenter.setYijieUserListener(activity, (code, msg) -> {
			codes.add(code);
			messages.add(msg);
		});
	}

	@After
	public void stop() {
		server.stop();
	}

	/** the stand-in server of the shipped config's user-centre app, started */
	static SFUserCenterServer startServer() throws IOException {
		AppConfig config = AppConfig.getInstance();
		SFUserCenterServer server = new SFUserCenterServer(config.userCenterAppId, config.userCenterSecret);
		server.start();
		return server;
	}

	/** the game starts with no user: a game activity that may read the phone state */
	static Activity startGame() {
		UserInfo.setSessionId("");
		UserInfo.setUserId(0);
		UserInfo.setUserName("");
		UserInfo.resetUUID();
		ProgressHelper.setLoggedIn(false);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		return activity;
	}

	@Test
	public void logsInWithAccountAndPassword() throws Exception {
		SFUserCenterServer.Account account = server.addAccount("player01", "secret01");
		loginWithPassword("player01", "secret01");
		waitFor(() -> codes.contains(2));
		JSONObject user = new JSONObject(messages.get(codes.indexOf(2)));
		assertEquals(account.userId, user.getLong("userid"));
		assertEquals("player01", user.getString("username"));
		assertTrue(server.sessions.containsKey(user.getString("sessionid")));
		assertTrue(SFUserCenter.instance().isLogined(activity));
	}

	@Test
	public void wrongPasswordShowsTheLoginError() {
		server.addAccount("player01", "secret01");
		loginWithPassword("player01", "secret02");
		waitFor(() -> !codes.isEmpty());
		assertEquals(Arrays.asList(6), codes);
		assertEquals(activity.getString(R.string.sf_login_error), ShadowToast.getTextOfLatestToast());
		assertTrue(server.sessions.isEmpty());
	}

	@Test
	public void emptyOrShortFieldIsRefusedBeforeAnyRequest() {
		loginWithPassword("player01", "");
		assertEquals(activity.getString(R.string.sf_account_input_empty), ShadowToast.getTextOfLatestToast());
		loginWithPassword("play", "secret01");
		assertEquals(activity.getString(R.string.sf_invalid_username), ShadowToast.getTextOfLatestToast());
		loginWithPassword("player01", "sec");
		assertEquals(activity.getString(R.string.sf_invalid_passwd), ShadowToast.getTextOfLatestToast());
		idle();
		assertTrue(server.received.isEmpty());
		assertTrue(codes.isEmpty());
	}

	@Test
	public void savedSessionLogsInAgainThroughAutoLogin() throws Exception {
		logInPlayer();
		String session = UserInfo.getSessionId();
		restartApp();

		codes.clear();
		messages.clear();
		YijieUserCenter.login(activity, "Login");
		assertTrue(ShadowDialog.getLatestDialog() instanceof AutoLoginDialog);
		waitFor(() -> codes.contains(2));
		assertEquals("player01", new JSONObject(messages.get(0)).getString("username"));
		assertEquals(session, new JSONObject(messages.get(0)).getString("sessionid"));

		restartApp();
		YijieUserCenter.login(activity, "Login");
		Dialog autoLogin = ShadowDialog.getLatestDialog();
		autoLogin.findViewById(R.id.change_accout).performClick();
		waitFor(() -> codes.contains(7) && !autoLogin.isShowing());
		YijieUserCenter.login(activity, "Login");
		assertTrue(ShadowDialog.getLatestDialog() instanceof UserLoginDialog);
	}

	@Test
	public void autoLoginWithASessionTheServerDroppedOpensTheLoginDialog() {
		logInPlayer();
		server.sessions.clear();
		restartApp();

		YijieUserCenter.login(activity, "Login");
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof UserLoginDialog);
		assertEquals(activity.getString(R.string.sf_login_error), ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList(2), codes);
		restartApp();
		assertEquals("", UserInfo.getSessionId());
	}

	@Test
	public void quickRegistrationMakesAnAccountWhosePasswordCanBeSet() throws Exception {
		Dialog setPassword = quickRegister();
		String account = text(setPassword, R.id.phone_account);
		assertTrue(server.accounts.containsKey(account));
		assertEquals(SFUserCenterServer.md5(text(setPassword, R.id.phone_initial_passwd)),
				server.accounts.get(account).passwordMd5);
		assertTrue(codes.isEmpty());

		((EditText) setPassword.findViewById(R.id.password_input)).setText("newpass1");
		setPassword.findViewById(R.id.btn_enter_game).performClick();
		assertEquals(account, new JSONObject(messages.get(codes.indexOf(2))).getString("username"));
		waitFor(() -> activity.getString(R.string.sf_change_psw_success).equals(ShadowToast.getTextOfLatestToast()));

		logout();
		loginWithPassword(account, "newpass1");
		waitFor(() -> codes.contains(2));
	}

	@Test
	public void theInitialPasswordOfAQuickRegistrationLogsIn() {
		Dialog setPassword = quickRegister();
		setPassword.findViewById(R.id.btn_enter_game).performClick(); // keeps the initial password
		logout();
		loginWithPassword(text(setPassword, R.id.phone_account), text(setPassword, R.id.phone_initial_passwd));
		waitFor(() -> codes.contains(2));
	}

	@Test
	public void quickRegistrationAgainOnTheSameDeviceMakesAnotherAccount() {
		String first = text(quickRegister(), R.id.phone_account);
		logout();
		assertNotEquals(first, text(quickRegister(), R.id.phone_account));
		assertEquals(2, server.accounts.size());
	}

	@Test
	public void loggedInAccountsCanBePickedAndRemovedInTheDropDown() throws Exception {
		logInPlayer();
		logout();
		server.addAccount("player02", "secret02");
		loginWithPassword("player02", "secret02");
		waitFor(() -> codes.contains(2));
		logout();

		YijieUserCenter.login(activity, "Login");
		Dialog login = ShadowDialog.getLatestDialog();
		login.findViewById(R.id.more_account).performClick();
		ListView list = login.findViewById(R.id.history_accounts);
		shadowOf(list).populateItems();
		assertEquals(2, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		assertEquals("player01", ((EditText) login.findViewById(R.id.account_input)).getText().toString());
		assertEquals(View.INVISIBLE, list.getVisibility());

		Thread.sleep(1100); // the buttons ignore a second tap within a second
		login.findViewById(R.id.more_account).performClick();
		assertEquals(View.VISIBLE, list.getVisibility());
		shadowOf(list).populateItems();
		assertEquals("player02", text(list.getChildAt(1), R.id.history_account));
		list.getChildAt(1).findViewById(R.id.clear_account_btn).performClick();
		assertEquals(Arrays.asList("player01"), AccountHistory.loadHistory(activity));
		assertEquals(View.INVISIBLE, list.getVisibility());
	}

	@Test
	public void logoutChecksTheSessionAndClearsIt() {
		logInPlayer();
		String session = UserInfo.getSessionId();

		YijieUserCenter.logout(activity, "Logout");
		waitFor(() -> codes.contains(7));
		assertFalse(server.sessions.containsKey(session));
		assertFalse(SFUserCenter.instance().isLogined(activity));
		restartApp();
		assertEquals("", UserInfo.getSessionId());
	}

	@Test
	public void logoutOfASessionTheServerDoesNotKnowFails() {
		logInPlayer();
		server.sessions.clear();

		YijieUserCenter.logout(activity, "Logout");
		waitFor(() -> codes.contains(8));
		assertEquals(activity.getString(R.string.sf_logout_error), ShadowToast.getTextOfLatestToast());
		assertFalse(codes.contains(7));
	}

	@Test
	public void unreachableServerShowsTheNetworkError() throws Exception {
		server.stop();
		loginWithPassword("player01", "secret01");
		waitFor(() -> activity.getString(R.string.sf_network_error).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(codes.isEmpty());
		server.start();
	}

	/** quick registration from the login dialog; gives the dialog that shows the new account */
	private Dialog quickRegister() {
		YijieUserCenter.login(activity, "Login");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_quick_regist).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof SetPasswordDialog);
		return ShadowDialog.getLatestDialog();
	}

	private void logInPlayer() {
		server.addAccount("player01", "secret01");
		loginWithPassword("player01", "secret01");
		waitFor(() -> codes.contains(2));
	}

	private void logout() {
		codes.clear();
		YijieUserCenter.logout(activity, "Logout");
		waitFor(() -> codes.contains(7));
	}

	/** the game starts again: the user centre reads what it saved */
	private void restartApp() {
		UserInfo.setSessionId("");
		UserInfo.setUserName("");
		UserInfoStorage.load(activity);
	}

	void loginWithPassword(String account, String password) {
		YijieUserCenter.login(activity, "Login");
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.account_input)).setText(account);
		((EditText) dialog.findViewById(R.id.password_input)).setText(password);
		dialog.findViewById(R.id.btn_login_immediately).performClick();
	}

	private static String text(Object parent, int id) {
		TextView view = parent instanceof Dialog ? ((Dialog) parent).findViewById(id) : ((View) parent).findViewById(id);
		return view.getText().toString();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void aRequestThatCannotBeSentClosesItsWaitingDialog() {
		ProgressHelper.syncKey = null; // the request cannot be encrypted
		loginWithPassword("player01", "secret01");
		assertTrue(ShadowDialog.getLatestDialog() instanceof WaitingDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void realNameSubmitButtonIsEnabledByAValidNameAndAnIdNumber() {
		YijieUserCenter.realNameRegister(activity);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.realname_input)).setText("张三");
		((EditText) dialog.findViewById(R.id.id_card_input)).setText("11010519491231002X");
		Drawable submit = dialog.findViewById(R.id.btn_ok).getBackground();
		assertEquals(R.drawable.left_btn_bg, shadowOf(submit).getCreatedFromResId());
	}

	@Test
	public void requestsFollowARelativeRedirectAndSendAStreamBody() throws Exception {
		HttpServer echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		echo.createContext("/", exchange -> {
			byte[] body = exchange.getRequestBody().readAllBytes();
			boolean moved = exchange.getRequestURI().getPath().equals("/old");
			if (moved)
				exchange.getResponseHeaders().set("Location", "new");
			exchange.sendResponseHeaders(moved ? 302 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		echo.start();
		HttpURLConnection.setFollowRedirects(false); // the task follows redirects itself
		try {
			String base = "http://localhost:" + echo.getAddress().getPort() + "/";
			assertEquals("hello", send(base + "old", "hello".getBytes()));
			class StreamBody extends ByteArrayInputStream implements LengthProvider {
				StreamBody(byte[] data) {
					super(data);
				}

				public long getLength() {
					return count;
				}
			}
			assertEquals("hello", send(base + "new", new StreamBody("hello".getBytes())));
		} finally {
			HttpURLConnection.setFollowRedirects(true);
			echo.stop(0);
		}
	}

	/** posts the body through the user centre's own request task; gives the reply */
	private static String send(String url, Object body) {
		ByteWriter reply = new ByteWriter();
		DownloadTaskDefinition request = new DownloadTaskDefinition(url, reply, null, null);
		request.setParam(DownloadTaskDefinition.BODY_KEY, body);
		new NetworkTask(request).run();
		return new String(reply.toByteArray(), StandardCharsets.UTF_8);
	}
}
