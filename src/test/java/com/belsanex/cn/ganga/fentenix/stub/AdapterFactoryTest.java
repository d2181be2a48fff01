package com.belsanex.cn.ganga.fentenix.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.VelvoNix.GtBAndroid.R;
import com.belsanex.cn.ganga.base.IAdapterFactory;
import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.base.PayExtendInfo;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.fentenix.config.AppConfig;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.belsanex.cn.ganga.server.OrderServer;
import com.belsanex.ganga.core.SFService;
import com.belsanex.ganga.server.SFUserCenterServer;
import com.belsanex.ganga.ui.usercenter.ProgressHelper;
import com.belsanex.ganga.ui.usercenter.UserLoginDialog;
import com.belsanex.ganga.usercenter.AccountScreensTest;
import com.belsanex.ganga.usercenter.YijieUserCenter;
import com.belsanex.ganga.usercenter.info.UserInfo;
import com.fentenix.openid.channel.IpayOpenidApi;
import com.fentenix.openid.channel.OpenIdJobsTest;
import com.fentenix.openid.channel.ui.LoginActivity;
import com.fentenix.openid.channel.ui.SettingCenterActivity;
import com.fentenix.openid.server.OpenIdServer;
import com.fentenix.sdk.main.FenteNix;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/** The adapter's jobs, from AdapterFactory as the host calls it, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class AdapterFactoryTest {
	private final List<String> events = new ArrayList<>();
	private final SFOnlineLoginListener loginListener = new SFOnlineLoginListener() {
		public void onLoginSuccess(SFOnlineUser user, Object params) {
			events.add("login " + user.getChannelUserId());
		}

		public void onLoginFailed(String error, Object params) {
			events.add("failed " + error);
		}

		public void onLogout(Object params) {
			events.add("logout");
		}
	};
	private final SFOnlinePayResultListener payListener = new SFOnlinePayResultListener() {
		public void onSuccess(String message) {
			events.add("paid " + message);
		}

		public void onFailed(String message) {
			events.add("unpaid " + message);
		}

		public void onOderNo(String orderNo) {
			events.add("order " + orderNo);
		}
	};
	private OrderServer orderServer;
	private SFUserCenterServer sfServer;
	private Activity activity;
	private IAdapterFactory factory;

	@Before
	public void startServers() throws Exception {
		orderServer = new OrderServer().start();
		sfServer = new SFUserCenterServer("20001", "sf-app-secret-7f3a");
		sfServer.start();
		UserInfo.setSessionId("");
		ProgressHelper.setLoggedIn(false);
	}

	@After
	public void stopServers() throws Exception {
		orderServer.stop();
		sfServer.stop();
		useConfig("/");
	}

	/** the host starts the plug-in with the config under this resource base */
	private void startAdapter(String base) throws Exception {
		useConfig(base);
		UserManagerImpl.openIdApi = IpayOpenidApi.getInstance(); // a fresh process: no openid login yet
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		factory = (IAdapterFactory) Class.forName("com.belsanex.cn.ganga.fentenix.stub.AdapterFactory").newInstance();
		factory.activityStub().onCreate(activity);
		factory.userManager().setUserListener(activity, loginListener);
	}

	private static void useConfig(String base) throws Exception {
		Field instance = AppConfig.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		AppConfig.getPayPoints().clear();
		System.setProperty("ganga.resource.base", base);
	}

	@Test
	public void startInSfModeInitsPaymentAndTheUserCentre() throws Exception {
		FenteNix.appId = null;
		startAdapter("/");
		assertEquals("3002261155", FenteNix.appId);
		assertEquals(1, shadowOf(activity.getApplication()).getBoundServiceConnections().size());
		assertTrue(ProgressHelper.isBuoyEnabled());
		assertTrue(ProgressHelper.isSwitchUserEnabled());
	}

	@Test
	public void sfModeLogsInThroughTheLoginDialogAndOut() throws Exception {
		ServiceController<SFService> service = AccountScreensTest.bindFloatingService(RuntimeEnvironment.getApplication());
		startAdapter("/");
		ActivityManager.RunningTaskInfo game = new ActivityManager.RunningTaskInfo();
		game.topActivity = new ComponentName(activity, Activity.class);
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(game));
		SFUserCenterServer.Account account = sfServer.addAccount("player01", "secret01");
		sfLogin("player01", "wrongpass");
		waitFor(() -> !events.isEmpty());
		assertEquals(Arrays.asList("failed "), events);

		events.clear();
		sfLogin("player01", "secret01");
		waitFor(() -> !events.isEmpty());
		assertEquals(Arrays.asList("login " + account.userId), events);
		assertTrue(YijieUserCenter.isFloatOpen());
		factory.activityStub().onPause(activity);
		assertFalse(YijieUserCenter.isFloatOpen());
		factory.activityStub().onResume(activity);
		assertTrue(YijieUserCenter.isFloatOpen());
		factory.activityStub().onDestroy(activity);
		assertFalse(YijieUserCenter.isFloatOpen());

		factory.userManager().logout(activity, null);
		waitFor(() -> events.size() == 2);
		assertEquals("logout", events.get(1));
		service.destroy();
	}

	private void sfLogin(String name, String password) {
		factory.userManager().login(activity, null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof UserLoginDialog);
		((EditText) dialog.findViewById(R.id.account_input)).setText(name);
		((EditText) dialog.findViewById(R.id.password_input)).setText(password);
		dialog.findViewById(R.id.btn_login_immediately).performClick();
	}

	@Test
	public void openidModeLogsInOpensTheSettingsCentreAndLogsOut() throws Exception {
		OpenIdServer openid = new OpenIdServer();
		openid.start();
		try {
			OpenIdJobsTest.forgetSdkState();
			startAdapter("/openid/");
			openid.seedClientKey(activity);
			openid.addUser("player1", "secret1").mobile = "13800000001";
			factory.userManager().login(activity, null);
			LoginActivity login = OpenIdJobsTest.next(LoginActivity.class);
			OpenIdJobsTest.type(login, 0, "player1");
			OpenIdJobsTest.type(login, 1, "secret1");
			login.findViewById(R.id.login_btn).performClick();
			OpenIdJobsTest.awaitAnswer();
			assertEquals(Arrays.asList("login " + openid.users.get("player1").userId), events);

			factory.extend().setData(activity, "usercenter", null);
			SettingCenterActivity settings = OpenIdJobsTest.next(SettingCenterActivity.class);
			System.gc(); // MainSdk keeps the callback only weakly; the user may stay a while
			ListView menu = settings.findViewById(R.id.menus_list);
			menu.performItemClick(null, menu.getAdapter().getCount() - 1, 0); // 退出
			assertEquals(Arrays.asList("login " + openid.users.get("player1").userId, "logout"), events);

			factory.userManager().logout(activity, null);
			assertEquals("logout", events.get(2));
		} finally {
			openid.stop();
		}
	}

	@Test
	public void hostModeLogsInWithTheHostsUserIdLogsOutAndExits() throws Exception {
		startAdapter("/host/");
		factory.userManager().login(activity, null);
		factory.userManager().logout(activity, null);
		assertEquals(Arrays.asList("login " + IUtils.getUserId(), "logout"), events);

		factory.exiter().exit(activity, new SFOnlineExitListener() {
			public void onNoExiterProvide() {
				events.add("no exiter");
			}
		});
		assertEquals("no exiter", events.get(2));
	}

	@Test
	public void payOrdersAPayPointAndFenteNixDecides() throws Exception {
		startAdapter("/host/");
		factory.userManager().login(activity, null);
		events.clear();

		factory.charger().pay(activity, payInfo(new PayInfo(), "60钻石", 600));
		waitFor(() -> events.size() == 2);
		OrderServer.Order order = orderServer.orders.get(0);
		assertEquals(1, order.pointType);
		assertEquals("6.0", order.total);
		assertEquals(String.valueOf(IUtils.getUserId()), order.userId);
		assertEquals("transid=" + order.transId + "&appid=3002261155", FenteNix.lastPayParams);
		assertEquals(Arrays.asList("order " + order.orderNo, "unpaid pay faile：未支付"), events);

		String transdata = "{\"transid\":\"" + order.transId + "\",\"result\":0}";
		FenteNix.answerPaidOnce(signValue(transdata, sign(transdata)));
		factory.charger().charge(activity, payInfo(new PayInfo(), "月卡", 3000));
		waitFor(() -> events.size() == 4);
		assertEquals(2, orderServer.orders.get(1).pointType);
		assertEquals("paid pay success", events.get(3));

		FenteNix.answerPaidOnce(signValue(transdata, sign("{\"transid\":\"forged\"}")));
		factory.charger().pay(activity, payInfo(new PayInfo(), "60钻石", 600));
		waitFor(() -> events.size() == 6);
		assertEquals("unpaid pay success, sign error", events.get(5));
	}

	@Test
	public void payExtendOrdersTheItemCode() throws Exception {
		startAdapter("/host/");
		factory.userManager().login(activity, null);
		events.clear();

		PayExtendInfo info = (PayExtendInfo) payInfo(new PayExtendInfo(), "金币", 100);
		info.itemCode = "7";
		Object payExtend = Class.forName("com.belsanex.cn.ganga.fentenix.stub.PayExtendFactory").newInstance();
		((com.belsanex.cn.ganga.base.IPayExtend) payExtend).payExtend(activity, info);
		waitFor(() -> events.size() == 2);
		assertEquals(7, orderServer.orders.get(0).pointType);
		assertEquals(Arrays.asList("order " + orderServer.orders.get(0).orderNo, "unpaid pay faile：未支付"), events);
	}

	private PayInfo payInfo(PayInfo info, String itemName, int unitPrice) {
		info.itemName = itemName;
		info.unitPrice = unitPrice;
		info.defaultCount = 1;
		info.callbackUrl = "http://game.example/notify";
		info.callbackInfo = "role=7";
		info.payCallback = payListener;
		return info;
	}

	private static String signValue(String transdata, String sign) throws Exception {
		return "transdata=" + URLEncoder.encode(transdata, "UTF-8") + "&sign=" + URLEncoder.encode(sign, "UTF-8")
				+ "&signtype=RSA";
	}

	private static String sign(String content) throws Exception {
		byte[] key = Base64.getDecoder().decode(new String(
				AdapterFactoryTest.class.getResourceAsStream("/pay_private_key.txt").readAllBytes()).trim());
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key)));
		signature.update(content.getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(signature.sign());
	}

	private static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue(condition.getAsBoolean());
	}
}
