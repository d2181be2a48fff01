package com.belsanex.ganga.usercenter;

import static com.belsanex.ganga.usercenter.YijieUserCenterTest.idle;
import static com.belsanex.ganga.usercenter.YijieUserCenterTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.VelvoNix.GtBAndroid.R;
import com.belsanex.cn.ganga.fentenix.config.AppConfig;
import com.belsanex.cn.third.user.ThirdUserCenter;
import com.belsanex.ganga.server.SFUserCenterServer;
import com.belsanex.ganga.ui.usercenter.AccountVerifyDialog;
import com.belsanex.ganga.ui.usercenter.ApiConfig;
import com.belsanex.ganga.ui.usercenter.EmailRegisterDialog;
import com.belsanex.ganga.ui.usercenter.FindPasswordByEmailDialog;
import com.belsanex.ganga.ui.usercenter.FindPasswordByOthersDialog;
import com.belsanex.ganga.ui.usercenter.FindPasswordDialog;
import com.belsanex.ganga.ui.usercenter.ProgressHelper;
import com.belsanex.ganga.ui.usercenter.ResetPasswordDialog;
import com.belsanex.ganga.ui.usercenter.SetPasswordDialog;
import com.belsanex.ganga.ui.usercenter.UserLoginDialog;
import com.belsanex.ganga.ui.usercenter.UsernameRegisterDialog;
import com.belsanex.ganga.usercenter.info.UserInfo;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** Registration, password recovery and channel logins, from the login dialog, against the stand-in SF server. */
@RunWith(RobolectricTestRunner.class)
public class SFRegistrationTest {
	private static final String PHONE = "13800138000";
	/** the user centre started as YijieUserCenterTest starts it: server, activity, listener */
	private final YijieUserCenterTest run = new YijieUserCenterTest();
	private List<Integer> codes;
	private List<String> messages;
	private SFUserCenterServer server;
	private Activity activity;

	@Before
	public void start() throws Exception {
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		run.start();
		codes = run.codes;
		messages = run.messages;
		server = run.server;
		activity = run.activity;
	}

	@After
	public void stop() {
		run.stop();
		UserInfo.setLoginType(0);
		YijieUserCenter.setPhoneRegisterFlag(false);
	}

	@Test
	public void registersWithUserNameAndPasswordAndLogsIn() throws Exception {
		Dialog register = openUsernameRegister();
		registerWith(register, "player01", "secret01");
		waitFor(() -> codes.contains(2));
		JSONObject user = new JSONObject(messages.get(codes.indexOf(2)));
		assertEquals("player01", user.getString("username"));
		assertEquals(server.accounts.get("player01").userId, user.getLong("userid"));
		assertEquals(SFUserCenterServer.md5("secret01"), server.accounts.get("player01").passwordMd5);
		assertTrue(server.sessions.containsKey(user.getString("sessionid")));
	}

	@Test
	public void registrationRefusesAShortNameBeforeAnyRequestAndAnExistingAccount() throws Exception {
		server.addAccount("player01", "secret01");
		Dialog register = openUsernameRegister();
		registerWith(register, "play", "secret01");
		assertEquals(activity.getString(R.string.sf_invalid_username), text(register, R.id.invalid_username));
		idle();
		assertTrue(server.received.isEmpty());

		Thread.sleep(1100); // the buttons ignore a second tap within a second
		registerWith(register, "player01", "secret02");
		waitFor(() -> activity.getString(R.string.sf_register_account_error).equals(text(register, R.id.invalid_username)));
		assertTrue(codes.isEmpty());
		assertEquals(SFUserCenterServer.md5("secret01"), server.accounts.get("player01").passwordMd5);
	}

	@Test
	public void registersWithEmailAndLogsIn() throws Exception {
		clickLink(openUsernameRegister(), R.id.email_register);
		Dialog register = latest();
		assertTrue(register instanceof EmailRegisterDialog);
		setText(register, R.id.email_input, "player01@mail.example");
		setText(register, R.id.password_input, "secret01");
		register.findViewById(R.id.btn_reigster_immediately).performClick();
		waitFor(() -> codes.contains(2));
		assertEquals("player01@mail.example", new JSONObject(messages.get(codes.indexOf(2))).getString("username"));
		assertEquals("player01@mail.example", server.accounts.get("player01@mail.example").email);
	}

	@Test
	public void registersThePhoneBySmsAndShowsTheNewAccount() throws Exception {
		YijieUserCenter.setPhoneRegisterFlag(true);
		YijieUserCenter.login(activity, "Login");
		latest().findViewById(R.id.btn_quick_regist).performClick();
		deliverSms(Activity.RESULT_OK);
		waitFor(() -> latest() instanceof SetPasswordDialog);
		assertEquals(PHONE, text(latest(), R.id.phone_account));
		assertEquals(SFUserCenterServer.md5(text(latest(), R.id.phone_initial_passwd)), server.accounts.get(PHONE).passwordMd5);
		assertEquals(PHONE, server.accounts.get(PHONE).phone);
		assertTrue(ProgressHelper.isLogined());
	}

	@Test
	public void withoutASimTheRegisterButtonSendsNoSmsAndMakesAQuickAccount() {
		YijieUserCenter.setPhoneRegisterFlag(true);
		shadowOf(activity.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		YijieUserCenter.login(activity, "Login");
		latest().findViewById(R.id.btn_quick_regist).performClick();
		waitFor(() -> latest() instanceof SetPasswordDialog);
		assertEquals(Arrays.asList(ApiConfig.QUICK_REGISTER_CMD), server.received);
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}

	@Test
	public void forgotPasswordChecksTheAccountAndPicksTheWayToFindIt() {
		server.addAccount("mailonly", "secret01").email = "mailonly@mail.example";
		server.addAccount("nobinding", "secret01");

		Dialog verify = verifyAccount("nobody01");
		waitFor(() -> activity.getString(R.string.sf_account_verify_error).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(verify.isShowing());

		verifyAccount("mailonly");
		waitFor(() -> latest() instanceof FindPasswordByEmailDialog);
		assertEquals("mailonly", text(latest(), R.id.account_input));

		verifyAccount("nobinding");
		waitFor(() -> latest() instanceof FindPasswordByOthersDialog);
		latest().findViewById(R.id.btn_ok).performClick();
		assertTrue(latest() instanceof UserLoginDialog);
		assertEquals("nobinding", text(latest(), R.id.account_input));
	}

	@Test
	public void forgotPasswordBySmsSetsANewPasswordThatLogsIn() throws Exception {
		server.addAccount("player01", "secret01").phone = PHONE;
		verifyAccount("player01");
		deliverSms(Activity.RESULT_OK);
		waitFor(() -> latest() instanceof ResetPasswordDialog);
		setText(latest(), R.id.new_password_input, "newpass1");
		latest().findViewById(R.id.btn_reset_pwd).performClick();
		waitFor(() -> latest() instanceof UserLoginDialog);
		assertEquals(activity.getString(R.string.sf_change_psw_success), ShadowToast.getTextOfLatestToast());
		assertEquals("player01", text(latest(), R.id.account_input));

		run.loginWithPassword("player01", "newpass1");
		waitFor(() -> codes.contains(2));
	}

	@Test
	public void anSmsThatIsNotSentShowsTheSendErrorAndNoResetScreen() throws Exception {
		server.addAccount("player01", "secret01").phone = PHONE;
		verifyAccount("player01");
		deliverSms(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		waitFor(() -> activity.getString(R.string.sf_sim_send_fail).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(latest() instanceof ResetPasswordDialog);
	}

	@Test
	public void forgotPasswordByEmailCodeRefusesAnOldCodeAndResetsWithTheNewOne() throws Exception {
		String email = "player01@mail.example";
		server.addAccount("player01", "secret01").email = email;
		verifyAccount("player01");
		waitFor(() -> latest() instanceof FindPasswordByEmailDialog);
		latest().findViewById(R.id.btn_identity_verify).performClick();
		waitFor(() -> latest() instanceof FindPasswordDialog);
		Dialog reset = latest();
		Button resend = reset.findViewById(R.id.btn_identity_verify);
		String countdown = resend.getText().toString(), format = activity.getString(R.string.sf_get_again);
		assertTrue(countdown.equals(String.format(format, 60)) || countdown.equals(String.format(format, 59)));
		assertFalse(resend.isClickable());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(activity.getString(R.string.sf_send_again), resend.getText().toString());
		String oldCode = server.mails.get(email);
		resend.performClick();
		waitFor(() -> !oldCode.equals(server.mails.get(email)) && !resend.isClickable());

		setText(reset, R.id.code_input, oldCode);
		setText(reset, R.id.new_password_input, "newpass1");
		reset.findViewById(R.id.btn_reset_password).performClick();
		waitFor(() -> activity.getString(R.string.sf_verify_code_error).equals(text(reset, R.id.invalid_new_password)));

		Thread.sleep(1100); // the buttons ignore a second tap within a second
		setText(reset, R.id.code_input, server.mails.get(email));
		reset.findViewById(R.id.btn_reset_password).performClick();
		waitFor(() -> latest() instanceof UserLoginDialog);
		run.loginWithPassword("player01", "newpass1");
		waitFor(() -> codes.contains(2));
	}

	@Test
	public void channelRegisterGoesThroughTheChannelSdkAndLogsInAtTheSFServer() throws Exception {
		useChannel("{5B24E1CC-10206D3A}"); // 84joy: login type 6
		YijieUserCenter.login(activity, "Login");
		latest().findViewById(R.id.btn_quick_regist).performClick();
		assertTrue(latest() instanceof UsernameRegisterDialog);
		registerWith(latest(), "joyplayer1", "secret01");
		waitFor(() -> codes.contains(2));
		assertChannelUser("joyplayer1");
	}

	@Test
	public void channelLoginFromTheLoginDialogLogsInAtTheSFServer() throws Exception {
		useChannel("{C18708E4-0FC32F54}"); // LieBao: login type 1
		ThirdUserCenter.register(activity, 1,
				new JSONObject().put("account", "lbplayer1").put("passwd", "secret01").toString(), (code, msg) -> {});
		run.loginWithPassword("lbplayer1", "secret01");
		waitFor(() -> codes.contains(2));
		assertChannelUser("lbplayer1");
		assertTrue(server.received.contains(ApiConfig.THIRD_LOGIN_CMD));
	}

	private void assertChannelUser(String name) throws Exception {
		JSONObject user = new JSONObject(messages.get(codes.indexOf(2)));
		assertEquals(name, user.getString("username"));
		assertEquals(user.getLong("userid"), server.sessions.get(user.getString("sessionid")).userId);
	}

	/** the channel id in the manifest meta-data, read when the user centre starts */
	private void useChannel(String channelId) {
		Bundle metaData = new Bundle();
		metaData.putString("SF_CHANNEL_ID", channelId);
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = metaData;
		YijieUserCenter.init(activity, AppConfig.getInstance().userCenterAppId, AppConfig.getInstance().userCenterSecret);
	}

	/** the SMS network: the message the phone sent reaches the server if it went out, and the phone learns the result */
	private void deliverSms(int result) throws Exception {
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		waitFor(() -> sms.getLastSentTextMessageParams() != null);
		ShadowSmsManager.TextSmsParams message = sms.getLastSentTextMessageParams();
		if (result == Activity.RESULT_OK)
			server.receiveSms(PHONE, message.getDestinationAddress(), message.getText());
		message.getSentIntent().send(result);
	}

	private Dialog openUsernameRegister() {
		YijieUserCenter.login(activity, "Login");
		clickLink(latest(), R.id.tv_others_register);
		assertTrue(latest() instanceof UsernameRegisterDialog);
		return latest();
	}

	private static void registerWith(Dialog register, String account, String password) {
		setText(register, R.id.account_input, account);
		setText(register, R.id.password_input, password);
		register.findViewById(R.id.btn_reigster_immediately).performClick();
	}

	/** "forgot password" in the login dialog, then the account check */
	private Dialog verifyAccount(String account) {
		YijieUserCenter.login(activity, "Login");
		setText(latest(), R.id.account_input, account);
		clickLink(latest(), R.id.tv_forgot_passwd);
		Dialog verify = latest();
		assertTrue(verify instanceof AccountVerifyDialog);
		verify.findViewById(R.id.btn_identity_verify).performClick();
		return verify;
	}

	private static void clickLink(Dialog dialog, int id) {
		TextView view = dialog.findViewById(id);
		Spanned text = (Spanned) view.getText();
		text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(view);
	}

	private static Dialog latest() {
		return ShadowDialog.getLatestDialog();
	}

	private static void setText(Dialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
