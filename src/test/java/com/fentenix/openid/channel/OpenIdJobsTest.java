package com.fentenix.openid.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.VelvoNix.GtBAndroid.R;
import com.fentenix.openid.channel.account.ChannelRequestManager;
import com.fentenix.openid.channel.net.AgreementProvider;
import com.fentenix.openid.channel.ui.BindPhoneActivity;
import com.fentenix.openid.channel.ui.CommonWebActivity;
import com.fentenix.openid.channel.ui.FindPasswordActivity;
import com.fentenix.openid.channel.ui.LoginActivity;
import com.fentenix.openid.channel.ui.ModifyPasswordActivity;
import com.fentenix.openid.channel.ui.ModifyUserNameActivity;
import com.fentenix.openid.channel.ui.NameAuthActivity;
import com.fentenix.openid.channel.ui.OneRegisterActivity;
import com.fentenix.openid.channel.ui.RegisterActivity;
import com.fentenix.openid.channel.ui.SessionManager;
import com.fentenix.openid.channel.ui.SettingCenterActivity;
import com.fentenix.openid.channel.ui.UnbindPhoneActivity;
import com.fentenix.openid.channel.widget.AccountInputView;
import com.fentenix.openid.channel.widget.FloatButton;
import com.fentenix.openid.channel.widget.LoadingDialog;
import com.fentenix.openid.core.AppConfig;
import com.fentenix.openid.crypto.RsaKeyStore;
import com.fentenix.openid.server.OpenIdServer;
import com.fentenix.openid.server.OpenIdServer.User;
import com.fentenix.openid.service.logs.UncaughtExceptionManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The openid login SDK's screens and requests, from IpayOpenidApi, against the stand-in openid server. */
@RunWith(RobolectricTestRunner.class)
public class OpenIdJobsTest {
	private final List<Integer> codes = new ArrayList<>();
	private final List<String> infos = new ArrayList<>();
	private final LoginResultCallback callback = (code, info) -> {
		codes.add(code);
		infos.add(info);
	};
	private OpenIdServer server;
	private Activity host;

	@Before
	public void start() throws Exception {
		server = new OpenIdServer();
		server.start();
		restart();
	}

	@After
	public void stop() {
		server.stop();
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	// The SDK keeps its state in singletons; the game starts again as a new process would, with what it saved.
	private void restart() throws Exception {
		forgetSdkState();
		codes.clear();
		infos.clear();
		host = Robolectric.buildActivity(Activity.class).setup().get();
		server.seedClientKey(host);
		api().initOpenId(host, 1, "app-7");
		shadowOf(host.getApplication()).clearNextStartedActivities();
	}

	public static void forgetSdkState() throws Exception {
		reset(MainSdk.class, "instance", null);
		reset(IpayOpenidApi.class, "accountApi", null);
		reset(RsaKeyStore.class, "instance", null);
		reset(AppConfig.class, "instance", null);
		reset(SessionManager.class, "instance", null);
		reset(UncaughtExceptionManager.class, "instance", new UncaughtExceptionManager());
	}

	private static void reset(Class<?> cls, String name, Object value) throws Exception {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	private static IpayOpenidApi api() {
		return IpayOpenidApi.getInstance();
	}

	// =======================================================================
	// jobs
	// =======================================================================

	@Test
	public void loginWithNoSavedUserOpensTheLoginScreen() {
		LoginActivity login = openLogin();
		assertFalse(login.findViewById(R.id.login_btn).isEnabled());
		assertTrue(server.received.isEmpty());
	}

	@Test
	public void logsInWithNameAndPasswordAndSavesTheUser() throws Exception {
		User user = server.addUser("player1", "secret1");
		user.mobile = "13800000001";
		logIn(openLogin(), "player1", "secret1");

		assertEquals(Arrays.asList(0), codes);
		JSONObject info = new JSONObject(infos.get(0));
		assertEquals(user.userId, info.getInt("userID"));
		assertEquals("player1", info.getString("loginName"));
		assertFalse(info.getString("loginToken").isEmpty());
		assertEquals(user.voucher, new JSONObject(prefs().getString("last_user", null)).getString("userdc"));
		JSONObject saved = new JSONArray(prefs().getString("user_list", null)).getJSONObject(0);
		assertEquals("player1", saved.getString("username"));
		// kept as it was sent, so that "remember password" can send it again
		assertEquals(lastBody().getString("Identity"), saved.getString("password"));
	}

	@Test
	public void unknownNameShowsTheErrorAndSavesNothingAndShortFieldsKeepLoginOff() throws Exception {
		LoginActivity login = openLogin();
		View button = login.findViewById(R.id.login_btn);
		type(login, 0, "abc");
		type(login, 1, "secret1");
		assertFalse(button.isEnabled());
		type(login, 0, "nobody");
		type(login, 1, "12345");
		assertFalse(button.isEnabled());
		type(login, 1, "123456");
		assertTrue(button.isEnabled());

		button.performClick();
		awaitAnswer();
		assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
		assertEquals("", edits(login).get(0).getText().toString());
		assertNull(prefs().getString("last_user", null));
		assertNull(prefs().getString("user_list", null));
		assertTrue(codes.isEmpty());
	}

	@Test
	public void savedUserLogsInByVoucherWithoutAScreen() throws Exception {
		User user = server.addUser("player1", "secret1");
		user.mobile = "13800000001";
		logIn(openLogin(), "player1", "secret1");
		String voucher = user.voucher;
		restart();

		api().loginOpenId(host, false, callback);
		awaitAnswer();
		assertEquals(2, lastBody().getInt("LoginType"));
		assertEquals(voucher, lastBody().getString("Identity"));
		assertEquals(Arrays.asList(0), codes);
		assertEquals(user.userId, new JSONObject(infos.get(0)).getInt("userID"));
		assertNull(shadowOf(host.getApplication()).peekNextStartedActivity());

		user.voucher = "expired";
		restart();
		api().loginOpenId(host, false, callback);
		awaitAnswer();
		next(LoginActivity.class);
		assertTrue(codes.isEmpty());
	}

	@Test
	public void savedAccountsArePickedAndDeletedInTheDropDown() throws Exception {
		User first = server.addUser("player1", "secret1");
		first.mobile = "13800000001";
		User second = server.addUser("player2", "secret2");
		String password = ChannelRequestManager.encrypt("secret1");
		prefs().edit().putString("user_list", new JSONArray()
				.put(new JSONObject().put("userId", first.userId).put("username", "player1").put("password", password).put("isRememberPwd", true))
				.put(new JSONObject().put("userId", second.userId).put("username", "player2").put("isRememberPwd", false))
				.toString()).commit();
		LoginActivity login = openLogin();
		assertEquals("player1", edits(login).get(0).getText().toString());
		assertEquals(password, edits(login).get(1).getText().toString());

		ListView list = dropDown(login);
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);
		assertEquals("player2", edits(login).get(0).getText().toString());
		assertEquals("", edits(login).get(1).getText().toString());

		list = dropDown(login);
		list.getAdapter().getView(1, null, list).findViewById(R.id.delete_account_imageview).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, new JSONArray(prefs().getString("user_list", null)).length());
		assertEquals("", edits(login).get(0).getText().toString());

		dropDown(login).performItemClick(null, 0, 0);
		login.findViewById(R.id.login_btn).performClick();
		awaitAnswer();
		assertEquals(password, lastBody().getString("Identity"));
		assertEquals(Arrays.asList(0), codes);
	}

	@Test
	public void registersWithNameAndPasswordAndATakenNameIsRefused() throws Exception {
		server.addUser("taken1", "secret1");
		RegisterActivity register = openRegister();
		type(register, 0, "taken1");
		type(register, 1, "secret5");
		register.findViewById(R.id.login_btn).performClick();
		awaitAnswer();
		assertEquals("用户名已存在", ShadowToast.getTextOfLatestToast());
		assertEquals("", edits(register).get(0).getText().toString());

		type(register, 0, "player5");
		register.findViewById(R.id.login_btn).performClick();
		awaitAnswer();
		assertEquals(host.getString(R.string.ipay_openid_register_success), ShadowToast.getTextOfLatestToast());
		next(BindPhoneActivity.class);
		User user = server.users.get("player5");
		assertEquals(user.password, lastBody().getString("PassWord"));
		assertEquals(user.userId, new JSONObject(prefs().getString("last_user", null)).getInt("userId"));
		assertEquals(user.password, new JSONArray(prefs().getString("user_list", null)).getJSONObject(0).getString("password"));
	}

	@Test
	public void oneClickRegisterShowsTheMadeNameAndPasswordAndGoesOn() throws Exception {
		openLogin().findViewById(R.id.register_oneclick).performClick();
		awaitAnswer();
		OneRegisterActivity made = next(OneRegisterActivity.class);
		User user = server.users.values().iterator().next();
		assertEquals(user.loginName, edits(made).get(0).getText().toString());
		assertEquals(user.password, edits(made).get(1).getText().toString());

		made.findViewById(R.id.login_btn).performClick();
		next(BindPhoneActivity.class);
		assertEquals(user.loginName, new JSONObject(prefs().getString("last_user", null)).getString("username"));
		String saved = new JSONArray(prefs().getString("user_list", null)).getJSONObject(0).getString("password");
		assertTrue(saved.startsWith("!!0001"));
		assertNotEquals(user.password, saved);
	}

	@Test
	public void bindsAPhoneWithTheSmsCodeTheServerSent() throws Exception {
		User user = server.addUser("player2", "secret2");
		logIn(openLogin(), "player2", "secret2");
		BindPhoneActivity bind = next(BindPhoneActivity.class);
		type(bind, 0, "13800000002");
		String code = requestCode(bind, "13800000002");
		String wrong = String.format("%06d", (Integer.parseInt(code) + 1) % 1000000);

		type(bind, 1, wrong);
		bind.findViewById(R.id.submit_btn).performClick();
		awaitAnswer();
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertNull(user.mobile);
		type(bind, 1, code);
		bind.findViewById(R.id.submit_btn).performClick();
		awaitAnswer();
		assertEquals("13800000002", user.mobile);
		assertEquals("13800000002", MainSdk.getInstance().getUserInfo().getMobile());
		assertEquals(Arrays.asList(0), codes);
	}

	@Test
	public void findsThePasswordBySmsCodeAndAnAccountWithoutPhoneGetsTheServiceNumber() throws Exception {
		User user = server.addUser("player1", "secret1");
		user.mobile = "13800000001";
		server.addUser("nophone", "secret2");
		LoginActivity login = openLogin();
		type(login, 0, "nophone");
		login.findViewById(R.id.forget_password).performClick();
		FindPasswordActivity find = next(FindPasswordActivity.class);
		assertEquals("nophone", edits(find).get(0).getText().toString());
		click(find.getWindow().getDecorView(), host.getString(R.string.ipay_openid_get_verifycode));
		awaitAnswer();
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains("该账号未绑定手机，请联系客服" + host.getString(R.string.ipay_openid_server_phone_number)));

		type(find, 0, "player1");
		String code = requestCode(find, "13800000001");
		assertTrue(texts(find).contains(host.getString(R.string.ipay_openid_has_bind_phone) + "138****0001"));
		type(find, 1, code);
		find.findViewById(R.id.submit_btn).performClick();
		awaitAnswer();
		ModifyPasswordActivity reset = next(ModifyPasswordActivity.class);
		assertEquals(user.userId, reset.getIntent().getIntExtra("UserID", 0));
		String old = user.password;
		type(reset, 0, "secret9");
		type(reset, 1, "secret9");
		reset.findViewById(R.id.submit_btn).performClick();
		awaitAnswer();
		assertEquals(host.getString(R.string.ipay_openid_password_modify_success), ShadowToast.getTextOfLatestToast());
		next(LoginActivity.class);
		assertNotEquals(old, user.password);
		assertEquals(user.password, lastBody().getJSONArray("ParamList").getJSONObject(0).getString("Value"));
	}

	@Test
	public void changesThePasswordInTheSettingsAndForgetsTheSavedOne() throws Exception {
		User user = server.addUser("player1", "secret1");
		user.mobile = "13800000001";
		logIn(openLogin(), "player1", "secret1");
		ModifyPasswordActivity modify = openSetting(0, ModifyPasswordActivity.class);
		assertEquals("player1", edits(modify).get(0).getText().toString());
		type(modify, 1, "secret1");
		type(modify, 2, "secret1");
		type(modify, 3, "secret1");
		modify.findViewById(R.id.submit_btn).performClick();
		assertEquals(host.getString(R.string.ipay_openid_new_password_same_old), ShadowToast.getTextOfLatestToast());
		type(modify, 2, "secret2");
		type(modify, 3, "secret3");
		modify.findViewById(R.id.submit_btn).performClick();
		assertEquals(host.getString(R.string.ipay_openid_certain_password_error), ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.received.size());

		type(modify, 3, "secret2");
		modify.findViewById(R.id.submit_btn).performClick();
		awaitAnswer();
		assertEquals(53, server.received.get(1).getInt("CmdID"));
		assertEquals(user.password, lastBody().getString("NewPassWord"));
		next(LoginActivity.class);
		assertNull(prefs().getString("last_user", null));
		assertFalse(new JSONArray(prefs().getString("user_list", null)).getJSONObject(0).has("password"));
		assertNull(MainSdk.getInstance().getUserInfo());
	}

	@Test
	public void oneClickUserChangesTheLoginName() throws Exception {
		User user = server.addUser("op10001", "made01");
		user.regType = 2;
		user.mobile = "13800000001";
		server.addUser("taken1", "secret1");
		logIn(openLogin(), "op10001", "made01");
		ModifyUserNameActivity rename = openSetting(0, ModifyUserNameActivity.class);
		type(rename, 1, "made01");
		type(rename, 2, "taken1");
		rename.findViewById(R.id.submit_btn).performClick();
		awaitAnswer();
		assertEquals("用户名已存在", ShadowToast.getTextOfLatestToast());

		type(rename, 2, "player10");
		rename.findViewById(R.id.submit_btn).performClick();
		awaitAnswer();
		assertEquals(host.getString(R.string.ipay_openid_username_modify_success), ShadowToast.getTextOfLatestToast());
		next(LoginActivity.class);
		assertEquals("player10", user.loginName);
		assertFalse(server.users.containsKey("op10001"));
		assertEquals(0, new JSONArray(prefs().getString("user_list", null)).length());
		assertNull(prefs().getString("last_user", null));
	}

	@Test
	public void unbindsThePhoneWithTheSmsCodeTheServerSent() throws Exception {
		User user = server.addUser("player1", "secret1");
		user.mobile = "13800000001";
		logIn(openLogin(), "player1", "secret1");
		SettingCenterActivity settings = openSettings();
		((ListView) settings.findViewById(R.id.menus_list)).performItemClick(null, 1, 1);
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), host.getString(R.string.ipay_openid_certain));
		UnbindPhoneActivity unbind = next(UnbindPhoneActivity.class);
		assertEquals("138****0001", edits(unbind).get(0).getText().toString());

		type(unbind, 1, requestCode(unbind, "13800000001"));
		unbind.findViewById(R.id.submit_btn).performClick();
		awaitAnswer();
		assertEquals(host.getString(R.string.ipay_openid_unbind_success), ShadowToast.getTextOfLatestToast());
		next(SettingCenterActivity.class);
		assertNull(user.mobile);
		assertNull(MainSdk.getInstance().getUserInfo().getMobile());
	}

	@Test
	public void verifiesTheRealNameWithTheElementsTheServerAsksFor() throws Exception {
		User user = server.addUser("player1", "secret1");
		user.mobile = "13800000001";
		user.authState = 0;
		logIn(openLogin(), "player1", "secret1");
		NameAuthActivity auth = next(NameAuthActivity.class);
		assertEquals(3, edits(auth).size());
		assertTrue(texts(auth).containsAll(Arrays.asList("手机号", "验证码", "身份证号")));
		type(auth, 0, "13900000009");
		String code = requestCode(auth, "13900000009");

		auth.findViewById(R.id.submitBtn).performClick();
		assertEquals(host.getString(R.string.halocash_submit_element_not_complete), ShadowToast.getTextOfLatestToast());
		type(auth, 1, code);
		type(auth, 2, "12345");
		auth.findViewById(R.id.submitBtn).performClick();
		assertEquals(host.getString(R.string.halocash_str_regular_error), ShadowToast.getTextOfLatestToast());
		type(auth, 2, "110105199001011234");
		auth.findViewById(R.id.submitBtn).performClick();
		awaitAnswer();
		assertEquals(1, user.authState);
		assertEquals(Arrays.asList("CardNo", "Phone", "SmsNo"), sorted(lastBody().getJSONObject("AuthElement").keys()));
		Dialog result = ShadowDialog.getLatestDialog();
		assertTrue(texts(result.getWindow().getDecorView()).contains(host.getString(R.string.ipay_openid_verify_success)));
		assertTrue(codes.isEmpty());
		click(result.getWindow().getDecorView(), host.getString(R.string.ipay_openid_certain));
		assertEquals(Arrays.asList(0), codes);
	}

	@Test
	public void settingsCentreAsksToLogInOrOffersTheAccountMenu() throws Exception {
		SettingCenterActivity settings = openSettings();
		assertEquals(View.VISIBLE, settings.findViewById(R.id.not_login_notice_layout).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.setting_content_layout).getVisibility());
		settings.findViewById(R.id.login_btn).performClick();
		LoginActivity login = next(LoginActivity.class);

		server.addUser("player2", "secret2");
		logIn(login, "player2", "secret2");
		settings = openSettings();
		ListView menu = settings.findViewById(R.id.menus_list);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < menu.getAdapter().getCount(); i++)
			titles.add(String.valueOf(((java.util.Map<?, ?>) menu.getAdapter().getItem(i)).get("itemTitle")));
		assertEquals(Arrays.asList("修改密码", "绑定手机", "退出"), titles);
		menu.performItemClick(null, 1, 1);
		BindPhoneActivity bind = next(BindPhoneActivity.class);
		assertEquals(4, edits(bind).size());
		assertEquals("player2", edits(bind).get(0).getText().toString());
	}

	@Test
	public void exitClearsTheSavedUserAndAnswersTwo() throws Exception {
		User user = server.addUser("player1", "secret1");
		user.mobile = "13800000001";
		logIn(openLogin(), "player1", "secret1");

		api().exitOpenId(callback);
		assertEquals(Arrays.asList(0, 2), codes);
		assertNull(infos.get(1));
		assertNull(prefs().getString("last_user", null));
		assertNull(MainSdk.getInstance().getUserInfo());
	}

	@Test
	public void floatingButtonOpensTheLoginThenTheSettings() throws Exception {
		api().initFloatBtn(false, callback);
		FloatButton button = MainSdk.getInstance().getFloatView();
		assertNotNull(button.getParent());
		tap(button);
		LoginActivity login = next(LoginActivity.class);

		User user = server.addUser("player1", "secret1");
		user.mobile = "13800000001";
		logIn(login, "player1", "secret1");
		assertEquals(View.VISIBLE, button.getVisibility());
		tap(button);
		next(SettingCenterActivity.class);
	}

	@Test
	public void agreementLinksOpenTheAgreementPage() throws Exception {
		RegisterActivity register = openRegister();
		assertEquals(AgreementProvider.getRegisterAgreementUrl(), openAgreement(register));
		register.findViewById(R.id.register_oneclick).performClick();
		awaitAnswer();
		assertEquals(AgreementProvider.getRegisterAgreementUrl(), openAgreement(next(OneRegisterActivity.class)));
	}

	// =======================================================================
	// what a user does
	// =======================================================================

	private LoginActivity openLogin() {
		api().loginOpenId(host, true, callback);
		return next(LoginActivity.class);
	}

	private RegisterActivity openRegister() {
		openLogin().findViewById(R.id.register_btn).performClick();
		return next(RegisterActivity.class);
	}

	private SettingCenterActivity openSettings() {
		api().settingCenterOpenId(host, callback);
		return next(SettingCenterActivity.class);
	}

	private <T extends Activity> T openSetting(int position, Class<T> screen) {
		((ListView) openSettings().findViewById(R.id.menus_list)).performItemClick(null, position, position);
		return next(screen);
	}

	private void logIn(LoginActivity login, String name, String password) throws InterruptedException {
		type(login, 0, name);
		type(login, 1, password);
		login.findViewById(R.id.login_btn).performClick();
		awaitAnswer();
	}

	/** taps "get code" and reads the code the server sent to the phone */
	private String requestCode(Activity screen, String phone) throws InterruptedException {
		TextView getCode = views(screen.getWindow().getDecorView(), TextView.class).stream()
				.filter(v -> v.getText().toString().equals(host.getString(R.string.ipay_openid_get_verifycode))).findFirst().get();
		assertTrue(getCode.isEnabled());
		getCode.performClick();
		awaitAnswer();
		assertNotNull(server.sms.get(phone));
		return server.sms.get(phone);
	}

	private static ListView dropDown(LoginActivity login) {
		LinearLayout inputs = login.findViewById(R.id.login_input_layout);
		((AccountInputView) inputs.getChildAt(0)).getArrowView().performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup.getContentView().findViewById(R.id.account_listview);
	}

	private static String openAgreement(Activity screen) {
		TextView link = screen.findViewById(R.id.protocol_tv);
		((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
		CommonWebActivity web = next(CommonWebActivity.class);
		return shadowOf((WebView) web.findViewById(R.id.common_web)).getLastLoadedUrl();
	}

	private static void tap(View view) {
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	public static void type(Activity screen, int field, String text) {
		edits(screen).get(field).setText(text);
	}

	private static void click(View root, String text) {
		views(root, TextView.class).stream().filter(v -> v.getText().toString().equals(text)).findFirst().get().performClick();
	}

	// =======================================================================
	// reading the screens
	// =======================================================================

	/** the screen the SDK opened last */
	public static <T extends Activity> T next(Class<T> screen) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(screen.getSimpleName() + " opened", intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static <V extends View> List<V> views(View root, Class<V> cls) {
		List<V> found = new ArrayList<>();
		if (root.getVisibility() != View.VISIBLE)
			return found;
		if (cls.isInstance(root))
			found.add(cls.cast(root));
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
			found.addAll(views(((ViewGroup) root).getChildAt(i), cls));
		return found;
	}

	private static List<EditText> edits(Activity screen) {
		return views(screen.getWindow().getDecorView(), EditText.class);
	}

	private static List<String> texts(Activity screen) {
		return texts(screen.getWindow().getDecorView());
	}

	private static List<String> texts(View root) {
		List<String> texts = new ArrayList<>();
		for (TextView view : views(root, TextView.class))
			texts.add(view.getText().toString());
		return texts;
	}

	private static List<String> sorted(java.util.Iterator<String> keys) {
		List<String> list = new ArrayList<>();
		keys.forEachRemaining(list::add);
		list.sort(null);
		return list;
	}

	private SharedPreferences prefs() {
		return host.getSharedPreferences("pay_default", 0);
	}

	private JSONObject lastBody() throws Exception {
		return server.received.get(server.received.size() - 1).getJSONObject("Body");
	}

	/** lets the device run until the request's loading dialog is gone: the answer has been handled */
	public static void awaitAnswer() throws InterruptedException {
		await("the server's answer", () -> ShadowDialog.getShownDialogs().stream()
				.noneMatch(dialog -> dialog instanceof LoadingDialog && dialog.isShowing()));
	}

	private static void await(String what, BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		assertTrue(what, condition.getAsBoolean());
		shadowOf(Looper.getMainLooper()).idle();
	}

	// =======================================================================
	// mends
	// =======================================================================

	@Test
	public void aCallbackOnlyTheSdkHoldsStillGetsTheLogin() throws Exception {
		server.addUser("player1", "secret1").mobile = "13800000001";
		api().loginOpenId(host, true, (code, info) -> codes.add(code));
		System.gc();
		logIn(next(LoginActivity.class), "player1", "secret1");
		assertEquals(Arrays.asList(0), codes);
	}

	@Test
	public void aReplyThatHandsOutTheServerKeyStillAnswersTheLogin() throws Exception {
		server.addUser("player1", "secret1").mobile = "13800000001";
		server.handOutKey = true;
		logIn(openLogin(), "player1", "secret1");
		assertEquals(Arrays.asList(0), codes);
	}

	@Test
	public void aRealNameAnswerAfterTheScreenIsGoneIsDropped() throws Exception {
		User user = server.addUser("player1", "secret1");
		user.mobile = "13800000001";
		user.authState = 0;
		logIn(openLogin(), "player1", "secret1");
		NameAuthActivity auth = next(NameAuthActivity.class);
		type(auth, 0, "13900000009");
		type(auth, 1, "123456");
		type(auth, 2, "110105199001011234");
		auth.findViewById(R.id.submitBtn).performClick();
		auth.finish();
		Field field = NameAuthActivity.class.getDeclaredField("handler");
		field.setAccessible(true);
		Object handler = field.get(auth);
		field = handler.getClass().getDeclaredField("activityRef");
		field.setAccessible(true);
		((WeakReference<?>) field.get(handler)).clear(); // the closed screen has been collected
		awaitAnswer();
		assertEquals(1, user.authState);
	}

	@Test
	public void theFloatingButtonIsAnAppOverlayWindow() {
		api().initFloatBtn(false, callback);
		assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
				((WindowManager.LayoutParams) MainSdk.getInstance().getFloatView().getLayoutParams()).type);
	}
}
