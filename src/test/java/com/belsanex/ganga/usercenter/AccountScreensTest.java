package com.belsanex.ganga.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.belsanex.ganga.usercenter.YijieUserCenterTest.idle;
import static com.belsanex.ganga.usercenter.YijieUserCenterTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.VelvoNix.GtBAndroid.R;
import com.belsanex.cn.ganga.fentenix.config.AppConfig;
import com.belsanex.ganga.core.SFService;
import com.belsanex.ganga.server.SFUserCenterServer;
import com.belsanex.ganga.ui.usercenter.ApiConfig;
import com.belsanex.ganga.ui.usercenter.BindEmailDialog;
import com.belsanex.ganga.ui.usercenter.HotspotManager;
import com.belsanex.ganga.ui.usercenter.PhoneVerifyDialog;
import com.belsanex.ganga.ui.usercenter.RealNameRegisterDialog;
import com.belsanex.ganga.ui.usercenter.SimpleAlertDialog;
import com.belsanex.ganga.usercenter.activity.AccountBindingActivity;
import com.belsanex.ganga.usercenter.activity.ChangePasswordActivity;
import com.belsanex.ganga.usercenter.activity.CustomerServiceActivity;
import com.belsanex.ganga.usercenter.activity.RechargeRecordActivity;
import com.belsanex.ganga.usercenter.activity.UserCenterActivity;
import com.belsanex.ganga.usercenter.activity.UserDetailsActivity;
import com.belsanex.ganga.yijiepay.YijiePayCenter;

import java.time.Duration;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** The SF user centre's account screens, real name, anti-addiction and floating button, against the stand-in SF server. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
	private final List<Integer> codes = new ArrayList<>();
	private SFUserCenterServer server;
	private SFUserCenterServer.Account account;
	private Activity activity;

	@Before
	public void start() throws Exception {
		server = YijieUserCenterTest.startServer();
		activity = YijieUserCenterTest.startGame();
		account = server.addAccount("player01", "secret01");
		account.nickName = "小明";
	}

	@After
	public void stop() {
		server.stop();
	}

	/** the game starts the user centre and the player logs in */
	private void logIn() {
		AppConfig config = AppConfig.getInstance();
		YijieUserCenter.init(activity, config.userCenterAppId, config.userCenterSecret);
		YijieUserCenter.setYijieUserListener(activity, (code, msg) -> codes.add(code));
		YijieUserCenter.login(activity, "Login");
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.account_input)).setText("player01");
		((EditText) dialog.findViewById(R.id.password_input)).setText("secret01");
		dialog.findViewById(R.id.btn_login_immediately).performClick();
		waitFor(() -> codes.contains(2));
	}

	@Test
	public void realNameRegistrationSendsNameAndIdNumber() {
		logIn();
		Dialog dialog = realNameDialog("张三", "11010519491231002X");
		waitFor(() -> "实名注册成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(dialog.isShowing());
		assertEquals("张三", account.realName);
		assertEquals("11010519491231002X", account.idNumber);
	}

	@Test
	public void realNameWithAnEmptyFieldOrABadIdNumberIsRefusedBeforeAnyRequest() {
		logIn();
		Dialog dialog = realNameDialog("", "11010519491231002X");
		assertEquals(activity.getString(R.string.sf_real_name_empty), text(dialog, R.id.invalid_realname));
		dialog = realNameDialog("张三", "110105194912310021");
		assertEquals(activity.getString(R.string.sf_id_card_error), text(dialog, R.id.invalid_id));
		dialog = realNameDialog("张三", "");
		assertEquals(activity.getString(R.string.sf_id_card_empty), text(dialog, R.id.invalid_id));
		idle();
		assertFalse(server.received.contains(ApiConfig.REAL_NAME_REQUEST));
	}

	@Test
	public void antiAddictionQueryHandsTheServersStatusToTheListener() {
		logIn();
		account.idNumber = "110105201501010033";
		List<String> answers = new ArrayList<>();
		YijieUserCenter.antiAddictionQuery(activity, (result, status) -> answers.add(result + ":" + status));
		waitFor(() -> !answers.isEmpty());
		assertEquals(Arrays.asList("success:1"), answers);
	}

	/** SFService as Android binds it, with a floating button of its own (HotspotManager keeps one per process) */
	public static ServiceController<SFService> bindFloatingService(Application app) throws Exception {
		for (String name : new String[] { "instance", "floatingView" }) {
			Field field = HotspotManager.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
		ServiceController<SFService> service = Robolectric.buildService(SFService.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SFService.class),
				service.get().onBind(new Intent(app, SFService.class)));
		return service;
	}

	@Test
	public void floatingButtonShowsAfterLoginOpensItsMenuAndKeepsOffTheAccountScreens() throws Exception {
		ServiceController<SFService> service = bindFloatingService(activity.getApplication());
		topActivity(activity.getClass());
		logIn();
		YijieUserCenter.onResume(activity);
		idle();
		assertTrue(YijieUserCenter.isFloatOpen());

		floatingMenu().findViewById(R.id.personal).performClick();
		assertEquals(UserCenterActivity.class.getName(), nextStarted().getComponent().getClassName());
		topActivity(UserCenterActivity.class);
		idleFor(1100);
		assertFalse(YijieUserCenter.isFloatOpen());
		topActivity(activity.getClass());
		idleFor(1100);
		assertTrue(YijieUserCenter.isFloatOpen());

		floatingMenu().findViewById(R.id.uservice).performClick();
		assertEquals(CustomerServiceActivity.class.getName(), nextStarted().getComponent().getClassName());

		YijieUserCenter.onPause(activity);
		assertFalse(YijieUserCenter.isFloatOpen());
		service.destroy();
	}

	@Test
	public void userCenterShowsTheUserAndSwitchingUserLogsOut() {
		logIn();
		UserCenterActivity center = openUserCenter();
		assertEquals("小明", ((TextView) center.findViewById(R.id.nickname)).getText().toString());
		assertEquals("player01", ((TextView) center.findViewById(R.id.username)).getText().toString());

		center.findViewById(R.id.btn_switch_user).performClick();
		Dialog alert = ShadowDialog.getLatestDialog();
		assertTrue(alert instanceof SimpleAlertDialog);
		assertEquals(activity.getString(R.string.sf_logout_alert), text(alert, R.id.alert_content));
		alert.findViewById(R.id.alert_ok).performClick();
		waitFor(() -> codes.contains(7));
		assertTrue(center.isFinishing());
		assertTrue(server.sessions.isEmpty());
	}

	@Test
	public void profileChangesAreSavedAndReadBackAndNoChangeSendsNothing() {
		logIn();
		UserDetailsActivity details = openDetails(openUserCenter());
		((EditText) details.findViewById(R.id.nickname_input)).setText("大明");
		((Spinner) details.findViewById(R.id.gender_selector)).setSelection(2);
		((Spinner) details.findViewById(R.id.age_selector)).setSelection(30);
		idle();
		details.findViewById(R.id.btn_save).performClick();
		waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("大明", account.nickName);
		assertEquals(2, account.sex);
		assertEquals(30, account.age);

		UserCenterActivity center = openUserCenter();
		assertEquals("大明", ((TextView) center.findViewById(R.id.nickname)).getText().toString());
		details = openDetails(center);
		assertEquals("大明", ((EditText) details.findViewById(R.id.nickname_input)).getText().toString());
		assertEquals(2, ((Spinner) details.findViewById(R.id.gender_selector)).getSelectedItemPosition());
		assertEquals(30, ((Spinner) details.findViewById(R.id.age_selector)).getSelectedItemPosition());
		server.received.clear();
		details.findViewById(R.id.btn_save).performClick();
		idle();
		assertTrue(details.isFinishing());
		assertEquals(Collections.emptyList(), server.received);
	}

	@Test
	public void phoneIsBoundByTheSmsTheServerAsksForAndThenUnbound() throws Exception {
		logIn();
		UserCenterActivity center = openUserCenter();
		AccountBindingActivity binding = openBinding(center);
		sendBindingSms(binding, "13800138000");
		waitFor(() -> "13800138000".equals(text(binding, R.id.phone_text)));
		assertEquals("13800138000", account.phone);
		assertEquals(activity.getString(R.string.sf_unbind), text(binding, R.id.btn_phone_bind));

		// the profile is still sent after the binding
		UserDetailsActivity details = openDetails(center);
		((EditText) details.findViewById(R.id.nickname_input)).setText("大明");
		details.findViewById(R.id.btn_save).performClick();
		waitFor(() -> "大明".equals(account.nickName));

		Thread.sleep(1100); // the buttons ignore a second tap within a second
		binding.findViewById(R.id.btn_phone_bind).performClick();
		waitFor(() -> activity.getString(R.string.sf_unbind_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", account.phone);
		assertEquals(activity.getString(R.string.sf_bind_state_unbind), text(binding, R.id.phone_text));
	}

	@Test
	public void phoneBoundToAnotherAccountIsRefused() {
		server.addAccount("player02", "secret02").phone = "13800138000";
		logIn();
		AccountBindingActivity binding = openBinding(openUserCenter());
		sendBindingSms(binding, "13800138000");
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof PhoneVerifyDialog);
		assertEquals(String.format(activity.getString(R.string.sf_bound_phone_error), "138****8000"),
				text(ShadowDialog.getLatestDialog(), R.id.title));
		assertEquals("", account.phone);
	}

	@Test
	public void emailIsBoundThroughItsDialogAndThenUnbound() throws Exception {
		logIn();
		AccountBindingActivity binding = openBinding(openUserCenter());
		binding.findViewById(R.id.btn_email_bind).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		submitEmail(dialog, "player01");
		assertEquals(activity.getString(R.string.sf_invalid_email), text(dialog, R.id.invalid_edmail_address));

		Thread.sleep(1100);
		submitEmail(dialog, "player01@mail.example");
		waitFor(() -> "player01@mail.example".equals(text(binding, R.id.email_bind_text)));
		assertFalse(dialog.isShowing());
		assertEquals("player01@mail.example", account.email);

		Thread.sleep(1100);
		binding.findViewById(R.id.btn_email_bind).performClick();
		waitFor(() -> activity.getString(R.string.sf_bind_state_unbind).equals(text(binding, R.id.email_bind_text)));
		assertEquals("", account.email);
	}

	@Test
	public void emailBoundToAnotherAccountIsRefused() {
		server.addAccount("player02", "secret02").email = "player01@mail.example";
		logIn();
		AccountBindingActivity binding = openBinding(openUserCenter());
		binding.findViewById(R.id.btn_email_bind).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof BindEmailDialog);
		submitEmail(dialog, "player01@mail.example");
		waitFor(() -> activity.getString(R.string.sf_bind_email_error).equals(text(dialog, R.id.invalid_edmail_address)));
		assertTrue(dialog.isShowing());
		assertEquals("", account.email);
	}

	@Test
	public void passwordChangeChecksTheOldPasswordAndLogsOut() throws Exception {
		logIn();
		UserCenterActivity center = openUserCenter();
		center.findViewById(R.id.modify_passwd_bar).performClick();
		Intent request = nextStarted();
		ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, request).setup().get();
		fillPasswords(change, "secret01", "newpass1", "newpass2");
		assertEquals(activity.getString(R.string.sf_change_psw_error), ShadowToast.getTextOfLatestToast());

		Thread.sleep(1100);
		fillPasswords(change, "secret09", "newpass1", "newpass1");
		waitFor(() -> activity.getString(R.string.sf_old_psw_error).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(SFUserCenterServer.md5("secret01"), account.passwordMd5);

		Thread.sleep(1100);
		fillPasswords(change, "secret01", "newpass1", "newpass1");
		waitFor(change::isFinishing);
		assertEquals(SFUserCenterServer.md5("newpass1"), account.passwordMd5);
		shadowOf(center).receiveResult(request, shadowOf(change).getResultCode(), null);
		assertTrue(center.isFinishing());
		assertEquals(Arrays.asList(2, 7), codes);
		assertFalse(SFUserCenter.instance().isLogined(activity));
	}

	@Test
	public void customerServiceShowsTheServersContactsOrTheDefaultTexts() {
		logIn();
		SFUserCenter.instance().userService(activity);
		ViewGroup bar = openService().findViewById(R.id.game_service_bar);
		assertEquals(activity.getString(R.string.sf_customer_service_phone), ((TextView) bar.getChildAt(0)).getText().toString());
		assertEquals(activity.getString(R.string.sf_customer_service_time), ((TextView) bar.getChildAt(1)).getText().toString());

		server.servicePhone = "400-800-1234";
		server.serviceQq = "10001";
		SFUserCenter.instance().userService(activity);
		bar = openService().findViewById(R.id.game_service_bar);
		assertEquals(2, bar.getChildCount());
		assertEquals(activity.getString(R.string.sf_game_phone) + "400-800-1234", ((TextView) bar.getChildAt(0)).getText().toString());
		assertEquals(activity.getString(R.string.sf_game_qq) + "10001", ((TextView) bar.getChildAt(1)).getText().toString());
	}

	@Test
	public void rechargeHistoryListsThePayCentresRecordsOrTheEmptyTip() {
		logIn();
		View history = Robolectric.buildActivity(RechargeRecordActivity.class).setup().get().getWindow().getDecorView();
		assertEquals(View.VISIBLE, find(history, "empty_tip").getVisibility());

		YijiePayCenter.addRecord("" + account.userId, "{\"createtime\":\"0\",\"trade\":\"T001\",\"amount\":\"600\",\"paytype\":2}");
		history = Robolectric.buildActivity(RechargeRecordActivity.class).setup().get().getWindow().getDecorView();
		ListView list = (ListView) find(history, "recharge_list");
		shadowOf(list).populateItems();
		assertEquals(1, list.getAdapter().getCount());
		View item = list.getChildAt(0);
		assertEquals("T001", text(item, "trade"));
		assertEquals("6.0元", text(item, "amount"));
		assertEquals("微信", text(item, "paytype"));
	}

	private Dialog realNameDialog(String name, String id) {
		YijieUserCenter.realNameRegister(activity);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof RealNameRegisterDialog);
		((EditText) dialog.findViewById(R.id.realname_input)).setText(name);
		((EditText) dialog.findViewById(R.id.id_card_input)).setText(id);
		dialog.findViewById(R.id.btn_ok).performClick();
		return dialog;
	}

	/** the user centre's home, opened the way SFUserCenter opens it, once the server's profile is shown */
	private UserCenterActivity openUserCenter() {
		SFUserCenter.instance().viewUserInfo(activity);
		UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class, nextStarted()).setup().get();
		waitFor(() -> !text(center, R.id.username).isEmpty());
		return center;
	}

	private UserDetailsActivity openDetails(UserCenterActivity center) {
		center.findViewById(R.id.user_info_bar).performClick();
		UserDetailsActivity details = Robolectric.buildActivity(UserDetailsActivity.class, nextStarted()).setup().get();
		idle();
		return details;
	}

	private AccountBindingActivity openBinding(UserCenterActivity center) {
		center.findViewById(R.id.account_binding_bar).performClick();
		AccountBindingActivity binding = Robolectric.buildActivity(AccountBindingActivity.class, nextStarted()).setup().get();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return binding;
	}

	private CustomerServiceActivity openService() {
		CustomerServiceActivity service = Robolectric.buildActivity(CustomerServiceActivity.class, nextStarted()).setup().get();
		waitFor(() -> ((ViewGroup) service.findViewById(R.id.game_service_bar)).getChildCount() > 0);
		return service;
	}

	/** taps "bind phone"; the SMS network takes the message the app sends from the phone, delivers it to the server and reports it sent */
	private void sendBindingSms(AccountBindingActivity binding, String phone) {
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		sms.clearLastSentTextMessageParams();
		binding.findViewById(R.id.btn_phone_bind).performClick();
		waitFor(() -> sms.getLastSentTextMessageParams() != null);
		ShadowSmsManager.TextSmsParams message = sms.getLastSentTextMessageParams();
		server.receiveSms(phone, message.getDestinationAddress(), message.getText());
		try {
			message.getSentIntent().send(binding, Activity.RESULT_OK, null);
			idle(); // the app hears the SMS went out and asks the server 3 s later
			Thread.sleep(3000);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static void submitEmail(Dialog dialog, String email) {
		((EditText) dialog.findViewById(R.id.email_address_input)).setText(email);
		dialog.findViewById(R.id.btn_bind).performClick();
	}

	private static void fillPasswords(ChangePasswordActivity change, String old, String password, String confirmed) {
		((EditText) change.findViewById(R.id.old_password_input)).setText(old);
		((EditText) change.findViewById(R.id.new_password_input)).setText(password);
		((EditText) change.findViewById(R.id.confirmed_password_input)).setText(confirmed);
		change.findViewById(R.id.btn_save_password).performClick();
		idle();
	}

	/** taps the floating button; gives the menu it opens */
	private View floatingMenu() {
		View button = HotspotManager.floatingView;
		long now = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		return shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Android's task list: the activity on top of the game's task */
	private void topActivity(Class<?> type) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(activity, type);
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
	}

	private Intent nextStarted() {
		return shadowOf(activity.getApplication()).getNextStartedActivity();
	}

	private static String text(Object parent, int id) {
		View view = parent instanceof Dialog ? ((Dialog) parent).findViewById(id)
				: parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
		return ((TextView) view).getText().toString();
	}

	/** a view of a layout R.java does not list */
	private static View find(View parent, String id) {
		return parent.findViewById(parent.getResources().getIdentifier(id, "id", parent.getContext().getPackageName()));
	}

	private static String text(View parent, String id) {
		return ((TextView) find(parent, id)).getText().toString();
	}

	private static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void profileOpensForAnAgeTheAgeListLacks() {
		account.age = 100;
		logIn();
		assertFalse(openDetails(openUserCenter()).isFinishing());
	}

	@Test
	public void bindingThePhoneAgainAfterANetworkErrorPollsTheServerAgain() throws Exception {
		logIn();
		AccountBindingActivity binding = openBinding(openUserCenter());
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		sms.clearLastSentTextMessageParams();
		binding.findViewById(R.id.btn_phone_bind).performClick();
		waitFor(() -> sms.getLastSentTextMessageParams() != null);
		server.stop(); // the network drops before the app asks for the result
		sms.getLastSentTextMessageParams().getSentIntent().send(binding, Activity.RESULT_OK, null);
		idle(); // the app asks the server 3 s later
		Thread.sleep(3000);
		waitFor(() -> activity.getString(R.string.sf_network_error).equals(ShadowToast.getTextOfLatestToast()));
		server.start();
		Thread.sleep(1100);
		sendBindingSms(binding, "13800138000");
		waitFor(() -> "13800138000".equals(text(binding, R.id.phone_text)));
	}

	@Test
	public void bindingTheEmailAlsoShowsAPhoneBoundSinceTheScreenOpened() {
		logIn();
		UserCenterActivity center = openUserCenter();
		account.phone = "13800138000"; // bound on another device
		account.regState |= 4;
		AccountBindingActivity binding = openBinding(center);
		binding.findViewById(R.id.btn_email_bind).performClick();
		submitEmail(ShadowDialog.getLatestDialog(), "player01@mail.example");
		waitFor(() -> "player01@mail.example".equals(text(binding, R.id.email_bind_text)));
		assertEquals("13800138000", text(binding, R.id.phone_text));
		assertEquals(activity.getString(R.string.sf_unbind), text(binding, R.id.btn_phone_bind));
	}
}
