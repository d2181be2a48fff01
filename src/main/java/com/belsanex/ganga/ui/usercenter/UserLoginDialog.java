/*
 * Shows the account and password login screen and starts login or registration from it. The input
 * views, the context and several flags live in static fields, so the spans, listeners and static
 * methods here read them directly, and each new dialog replaces them. Requests go to
 * ThirdUserCenter or through RequestManager with callback objects. Result codes posted with
 * postMessage or sendHandlerMessage are handled by a LoginHandler. onLoginSuccess stores the user,
 * then either opens SetPasswordDialog or reports code 2 with the user JSON to the SFUserCenter
 * listener.
 */
package com.belsanex.ganga.ui.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belsanex.cn.third.user.ThirdUserCenter;
import com.belsanex.ganga.usercenter.SFUserCenter;
import com.belsanex.ganga.usercenter.info.UserInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserLoginDialog extends Dialog {
	/**
	 * When true, checkPhoneRegCode does nothing.
	 */
	boolean phoneCheckCancelled;
	static boolean accountListShown = false;
	private static ImageView moreAccountButton;
	static EditText passwordInput;
	static EditText accountInput;
	/**
	 * Shared count of phone registration checks; checkPhoneRegCode gives up once it is above 20
	 * and resets it to 0.
	 */
	static int phoneCheckCount = 0;
	/**
	 * Set by the quick registration branch of startRegister; onLoginSuccess reads and clears it.
	 */
	static boolean registering = false;
	/**
	 * When true, onLoginSuccess opens SetPasswordDialog instead of reporting the login, then
	 * clears it.
	 */
	static boolean pendingLogin = false;
	/**
	 * The value "login", in any letter case, means prefill the stored user name instead of this
	 * text.
	 */
	private String initialAccount;
	String phoneNumber;
	SmsSendCallback smsSendCallback;
	ImageView clearAccountButton;
	ImageView clearPasswordButton;
	ListView accountList;
	/**
	 * Shared by the static methods here and by the helper classes; each constructor call replaces
	 * it.
	 */
	static Context context;
	ArrayList historyAccounts;
	private Handler handler;

	public UserLoginDialog(Context context, String account) {
		super(context, UserCenterManager.getStyle(context, "sf_dialog_style"));
		phoneNumber = "";
		phoneCheckCancelled = false;
		// The handler binds to the looper of the thread that constructs the dialog, so posted
		// codes are handled on that thread.
		handler = new LoginHandler(this);
		setCanceledOnTouchOutside(false);
		// Touches outside the dialog and the default back-key cancel are both off; back is handled
		// in onKeyDown.
		setCancelable(false);
		UserLoginDialog.context = context;
		initialAccount = account;
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		if(!SingleLooperThread.getInstance().isRunning())
		SingleLooperThread.getInstance().post(null);
		smsSendCallback = new PhoneRegisterSendCallback(this, UserLoginDialog.context);
	}

	public static Context getAppContext() {
		return context;
	}

	/**
	 * Empties the account field only if it still shows the given account, shows or hides the
	 * history dropdown button according to value, and marks the list closed. Needs onCreate to
	 * have set the static views.
	 */
	public static void resetAccountInput(String account, boolean value) {
		if (account.equals((accountInput.getText().toString())))
			accountInput.setText("");
		if (value)
			moreAccountButton.setVisibility(View.VISIBLE);
		else
			moreAccountButton.setVisibility(View.INVISIBLE);
		accountListShown = false;
	}

	private int findResId(String name) {
		return UserCenterManager.getId(getContext(), name);
	}

	@Override
	protected final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		RegisterSpan registerSpan;

		View view = View.inflate(getContext(), UserCenterManager.getLayout(getContext(), "belsanex_login_input_dialog"), null);

		accountInput = (EditText) view.findViewById(findResId("account_input"));
		// Any type other than 0 replaces the layout's hint with a fixed username hint.
		if (UserInfo.getLoginType() != 0)
			accountInput.setHint("用户名");
		// "login" with no stored user name leaves the field as laid out; any other account is
		// shown as given.
		if (initialAccount.equalsIgnoreCase("login")) {
			if (UserInfo.getUserName() != null)
				accountInput.setText(UserInfo.getUserName());
		} else {
			accountInput.setText(initialAccount);
		}
		accountInput.addTextChangedListener(new AccountInputWatcher(this));
		clearAccountButton = (ImageView) view.findViewById(findResId("clear_account"));
		clearAccountButton.setOnClickListener(new ClearFieldsClickListener());
		accountList = (ListView) view.findViewById(findResId("history_accounts"));
		// Raised above its siblings so the dropdown draws over them.
		accountList.bringToFront();
		accountList.setOnItemClickListener(new AccountItemClickListener(this));
		historyAccounts = AccountHistory.loadHistory(context);
		moreAccountButton = (ImageView) view.findViewById(findResId("more_account"));
		moreAccountButton.setOnClickListener(new AccountDropdownClickListener(this));
		// Hidden only for an empty history; a null history leaves the button visible.
		if (historyAccounts != null && historyAccounts.size() == 0)
			moreAccountButton.setVisibility(View.INVISIBLE);
		else
			moreAccountButton.setVisibility(View.VISIBLE);
		passwordInput = (EditText) view.findViewById(findResId("password_input"));
		clearPasswordButton = (ImageView) view.findViewById(findResId("clear_password"));
		clearPasswordButton.setOnClickListener(new ClearPasswordClickListener());
		passwordInput.addTextChangedListener(new LoginPasswordWatcher(this));

		view.findViewById(findResId("btn_quick_regist")).setOnClickListener(new QuickRegistClickListener(this));
		view.findViewById(findResId("btn_login_immediately"))
				.setOnClickListener(new LoginButtonClickListener(this));
		TextView registerPromptView = (TextView) view.findViewById(findResId("tv_others_register"));
		String registerPrompt = registerPromptView.getText().toString();
		SpannableString myRegisterSpan = new SpannableString(registerPrompt);
		registerSpan = new RegisterSpan(this);
		// The whole prompt becomes one grey ClickableSpan; without LinkMovementMethod the TextView
		// would not pass taps on to RegisterSpan.
		myRegisterSpan.setSpan(registerSpan, 0, registerPrompt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan clickSpan = new ForegroundColorSpan(0xff999999);
		myRegisterSpan.setSpan(clickSpan, 0, registerPrompt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		registerPromptView.setText(myRegisterSpan);
		registerPromptView.setMovementMethod(LinkMovementMethod.getInstance());

		// The register link is offered only for login type 0; INVISIBLE still keeps its space in
		// the layout.
		if (UserInfo.getLoginType() != 0) {
			registerPromptView.setVisibility(View.INVISIBLE);
		}

		TextView forgotPasswdView = (TextView) view.findViewById(findResId("tv_forgot_passwd"));
		// Type 5 hides the forgot-password link, but it is wired to ForgotPasswordSpan in every
		// case.
		if (UserInfo.getLoginType() == 5)
			forgotPasswdView.setVisibility(View.INVISIBLE);
		String forgotPass  = forgotPasswdView.getText().toString();
		SpannableString forgotPassSpan = new SpannableString(forgotPass);
		ForgotPasswordSpan forgotPassClickableSpan = new ForgotPasswordSpan(this);
		forgotPassSpan.setSpan(forgotPassClickableSpan, 0, forgotPass.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		forgotPassSpan.setSpan(clickSpan, 0, forgotPass.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		forgotPasswdView.setText(forgotPassSpan);
		forgotPasswdView.setMovementMethod(LinkMovementMethod.getInstance());

		// Set last, after every view inside it is wired.
		setContentView(view);
	}

	// Third-party login types go through ThirdUserCenter, everything else through the own account server.
	static void login(UserLoginDialog dialog) {
		// Reads the static inputs, so onCreate must have run; type 0 and any value outside 1 to 6
		// take the default path.
		String accountName = accountInput.getText().toString();
		String password = passwordInput.getText().toString();
		switch (UserInfo.getLoginType()) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			dialog.thirdPartyLogin(accountName, password);
			break;
		default:
			dialog.userLogin(accountName, password);
			break;
		}
	}

	/**
	 * Builds a JSON request with account and passwd, adds channel, sub-channel and app settings
	 * for types 1 to 3, and passes it to ThirdUserCenter.login with a ThirdPartyLoginListener.
	 */
	public final void thirdPartyLogin(String account, String password) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("account", account);
			jsonObject.put("passwd", password);
			String channelId = "";
			String subChannelId = "";
			String appId = "";
			String appKey = "";
			if (UserInfo.getLoginType() == 1) {
				// Each setting is read as a string first; on null it falls back to getMetaValue
				// converted with String.valueOf.
				channelId = ProgressHelper.getMetaString(context, "LIEBAO_CHANNEL_ID");
				if (channelId == null)
					channelId = String.valueOf(ProgressHelper.getMetaValue(context, "LIEBAO_CHANNEL_ID"));
				subChannelId = ProgressHelper.getMetaString(context, "LIEBAO_SUB_CHANNEL_ID");
				if (subChannelId == null)
					subChannelId = String.valueOf(ProgressHelper.getMetaValue(context, "LIEBAO_SUB_CHANNEL_ID"));
				appId = ProgressHelper.getAppId(context);
				// Type 1 sends appid while types 2 and 3 send appkey; types 4 to 6 send only
				// account and passwd.
				jsonObject.put("appid", appId);
				jsonObject.put("channelid", channelId);
				jsonObject.put("subchannelid", subChannelId);
			} else if (UserInfo.getLoginType() == 2) {
				channelId = ProgressHelper.getMetaString(context, "MIGU_CHANNEL_ID");
				if (channelId == null)
					channelId = String.valueOf(ProgressHelper.getMetaValue(context, "MIGU_CHANNEL_ID"));
				appKey = ProgressHelper.getMetaString(context, "MIGU_APP_KEY");
				if (appKey == null)
					appKey = String.valueOf(ProgressHelper.getMetaValue(context, "MIGU_APP_KEY"));
				subChannelId = ProgressHelper.getMetaString(context, "MIGU_SUB_CHANNEL_ID");
				if (subChannelId == null) {
					subChannelId = String.valueOf(ProgressHelper.getMetaValue(context, "MIGU_SUB_CHANNEL_ID"));
				}
				jsonObject.put("channelid", channelId);
				jsonObject.put("appkey", appKey);
				jsonObject.put("subchannelid", subChannelId);
			} else if (UserInfo.getLoginType() == 3) {
				channelId = ProgressHelper.getMetaString(context, "HAOSHIJIE_CHANNEL_ID");
				if (channelId == null)
					channelId = String.valueOf(ProgressHelper.getMetaValue(context, "HAOSHIJIE_CHANNEL_ID"));
				subChannelId = ProgressHelper.getMetaString(context, "HAOSHIJIE_SUB_CHANNEL_ID");
				if (subChannelId == null)
					subChannelId = String.valueOf(ProgressHelper.getMetaValue(context, "HAOSHIJIE_SUB_CHANNEL_ID"));
				appKey = ProgressHelper.getMetaString(context, "HAOSHIJIE_KEY");
				if (appKey == null)
					appKey = String.valueOf(ProgressHelper.getMetaValue(context, "HAOSHIJIE_KEY"));
				jsonObject.put("appkey", appKey);
				jsonObject.put("channelid", channelId);
				jsonObject.put("subchannelid", subChannelId);
			}
		} catch (JSONException e) {
			// A JSON failure is only printed; the request still goes out with the keys added so
			// far.
			e.printStackTrace();
		}
		UserLog.log((new StringBuilder()).append("thirdLogin :").append(" #type=").append(UserInfo.getLoginType()).toString());
		ThirdUserCenter.login(context, UserInfo.getLoginType(), jsonObject.toString(), new ThirdPartyLoginListener(this));
	}

	/**
	 * Sends LOGIN_CMD with the account and password through RequestManager; UserLoginCallback
	 * handles the LOGIN_RESP answer.
	 */
	final void userLogin(String accountName, String password) {
		UserLog.log((new StringBuilder()).append(
				"userLogin: #accountName=").append(accountName).toString());
		UserRequest request = new UserRequest(ApiConfig.LOGIN_CMD, accountName, password);
		(new RequestManager()).send(context, 5, request, ApiConfig.LOGIN_CMD, ApiConfig.LOGIN_RESP, new UserLoginCallback(this));
	}

	/**
	 * Handles the JSON from a third-party login. It stores the username, userid and userparam in
	 * UserInfo, then sends THIRD_LOGIN_CMD to link that identity; ThirdLoginCallback gets the
	 * answer along with the user name.
	 */
	public final void requestThirdLogin(String userInfo) {
		String  userName = "";
		String  userId = "";
		String sessionId = null;
		try {
			JSONObject userInfoJson = new JSONObject(userInfo);
			// Missing keys keep the empty defaults, or null for the session; malformed JSON skips
			// the UserInfo updates entirely.
			if (userInfoJson.has("username"))
				userName = userInfoJson.getString("username");
			if (userInfoJson.has("userid"))
				userId = userInfoJson.getString("userid");
			if (userInfoJson.has("userparam"))
				sessionId = userInfoJson.getString("userparam");
			UserInfo.setExtend(userId);
			UserInfo.setUserName(userName);
			UserInfo.setSessionId(sessionId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject infoRequest = new JSONObject();
		try {
			// For types 1 to 3, token is UserInfo.getSessionId, which after a successful parse is
			// the userparam just stored, so it repeats thirdsessionid. Other types send the
			// third-party name and cp id with an empty userid and token.
			if (UserInfo.getLoginType() != 1
					&& UserInfo.getLoginType() != 2
					&& UserInfo.getLoginType() != 3) {
				infoRequest.put("thirduserid", userId);
				infoRequest.put("thirdusername", userName);
				infoRequest.put("thirdcpid", ProgressHelper.getCpId(context));
				infoRequest.put("userid", "");
				infoRequest.put("token", "");
			} else {
				infoRequest.put("thirduserid", userId);
				infoRequest.put("thirdsessionid", sessionId);
				infoRequest.put("userid", UserInfo.getUserId());
				infoRequest.put("token", UserInfo.getSessionId());
				infoRequest.put("username", UserInfo.getUserName());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestWriter byteWriter = new RequestWriter();
		// The body is two strings, the login type as text and then the JSON, each written with the
		// same second argument.
		byteWriter.writeString(String.valueOf(UserInfo.getLoginType()), 2);
		byteWriter.writeString(infoRequest.toString(), 2);
		UserLog.log((new StringBuilder())
				.append("requestThirdLogin: #userinfojs=")
				.append(infoRequest.toString()).toString());
		(new RequestManager()).send(context, 1, byteWriter,
				ApiConfig.THIRD_LOGIN_CMD, ApiConfig.THIRD_LOGIN_RESP, new ThirdLoginCallback(this,
						userName));
	}

	/**
	 * Types 1 and 2 register through ThirdUserCenter with empty credentials, and types 3 to 6
	 * switch to UsernameRegisterDialog. Type 0 or any other value starts a quick registration on
	 * the account server.
	 */
	static void startRegister(UserLoginDialog dialog) {
		switch (UserInfo.getLoginType()) {
		case 1:
		case 2:
			dialog.thirdPartyRegister("", "");
			break;
		case 3:
		case 4:
		case 5:
		case 6:
			dialog.dismiss();
			new UsernameRegisterDialog(context, accountInput.getText().toString()).show();
			break;
		default:
			// Set before the request so that onLoginSuccess can open SetPasswordDialog once the
			// new account logs in.
			registering = true;
			UserInfo.initUUID();
			UserLog.log("sendRegisterMessage");
			UserRequest request = new UserRequest(ApiConfig.QUICK_REGISTER_CMD);
			(new RequestManager()).send(context, 5, request, ApiConfig.QUICK_REGISTER_CMD, ApiConfig.QUICK_REGISTER_RESP, new RegisterMessageCallback(dialog));
			break;
		}
	}

	/**
	 * Adds account, passwd, channel id and app key for type 3, only account and passwd for types 4
	 * to 6, and nothing for other types. A call from startRegister (types 1 and 2) therefore sends
	 * "{}". ThirdUserLoginListener gets the result together with the credentials.
	 */
	public final void thirdPartyRegister(String account, String password) {
		JSONObject jsonObject = new JSONObject();
		try {
			if (UserInfo.getLoginType() == 3) {
				jsonObject.put("account", account);
				jsonObject.put("passwd", password);

				String channelId = "";
				String appKey = "";
				channelId = ProgressHelper.getMetaString(context, "HAOSHIJIE_CHANNEL_ID");
				if (channelId == null)
					channelId = String.valueOf(ProgressHelper.getMetaValue(context, "HAOSHIJIE_CHANNEL_ID"));
				appKey = ProgressHelper.getMetaString(context, "HAOSHIJIE_KEY");
				if (appKey == null)
					appKey = String.valueOf(ProgressHelper.getMetaValue(context, "HAOSHIJIE_KEY"));
				jsonObject.put("channelid", channelId);
				jsonObject.put("appkey", appKey);
			} else if (UserInfo.getLoginType() == 5
					|| UserInfo.getLoginType() == 4
					|| UserInfo.getLoginType() == 6) {
				jsonObject.put("account", account);
				jsonObject.put("passwd", password);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		UserLog.log((new StringBuilder())
				.append("thirdRegister :").append(" #type=")
				.append(UserInfo.getLoginType()).toString());
		ThirdUserCenter.register(context, UserInfo.getLoginType(), jsonObject.toString(), new ThirdUserLoginListener(this, account, password));
	}

	/**
	 * Returns null when both strings pass, or else the text of the first rule that fails: empty or
	 * null input, an account under 6 characters, then a password under 6. The parameters shadow
	 * the static fields, so only the passed strings count. For example, "abc12"/"secret1" fails on
	 * the account and "abcdef"/"12345" fails on the password.
	 */
	public static String validateInput(String accountInput, String passwordInput) {
		if(accountInput == null || ((accountInput != null) && accountInput.isEmpty()) || passwordInput == null || passwordInput != null && passwordInput.isEmpty())
			return UserCenterManager.getString(context, "sf_account_input_empty");
		if(accountInput.length() < 6)
			return UserCenterManager.getString(context, "sf_invalid_username");
		else
			return passwordInput.length() >= 6 ? null : UserCenterManager.getString(context, "sf_invalid_passwd");
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Only the first back press acts: it reports code 5 to the host listener and closes the
		// dialog. Key repeats fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
			SFUserCenter.instance().getListener().onCallBack(5, "");
			dismiss();
			return true;
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	/**
	 * Saves the user, adds the name to the account history, marks the login done and hides the
	 * progress indicator before choosing what follows.
	 */
	static void onLoginSuccess() {
		UserInfoStorage.save(context, false);
		AccountHistory.saveHistory(context, UserInfo.getUserName());
		ProgressHelper.setLoggedIn(true);
		ProgressHelper.dismissProgress();
		// Needs both registering and the user's register flag; with only registering set, the flag
		// stays true and pendingLogin decides.
		if (registering && UserInfo.getRegisterFlag()) {
			String userName = UserInfo.getUserName();
			String password = UserInfo.getPassword();
			new SetPasswordDialog(context, userName, password).show();
			registering = false;
			UserInfo.setRegisterFlag(false);
		} else if (pendingLogin) {
			String userName = UserInfo.getUserName();
			String password = UserInfo.getPassword();
			new SetPasswordDialog(context, userName, password).show();
			pendingLogin = false;
		} else {
			JSONObject jsonObjectInfo = new JSONObject();
			try {
				jsonObjectInfo.put(SFUserCenter.USER_ID, UserInfo.getUserId());
				jsonObjectInfo.put(SFUserCenter.USER_NAME, UserInfo.getUserName());
				jsonObjectInfo.put(SFUserCenter.SESSION_ID, UserInfo.getSessionId());
				jsonObjectInfo.put(SFUserCenter.EXTEND, UserInfo.getExtend());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			SFUserCenter.instance().getListener().onCallBack(2, jsonObjectInfo.toString());
		}
	}

	// Lets the helper classes post to this dialog's handler.
	static void postMessage(UserLoginDialog dialog, int code, String text) {
		dialog.sendHandlerMessage(code, text);
	}

	/**
	 * Puts the code in what and the text in obj. sendMessage may be called from any thread, and
	 * LoginHandler then runs on the dialog's handler thread.
	 */
	void sendHandlerMessage(int code, String text) {
		Message message = new Message();
		message.what = code;
		message.obj = text;
		handler.sendMessage(message);
		return;
	}

	/**
	 * Sends PHONE_CODE_CMD with one empty string as the body; PhoneRegisterCallback handles the
	 * answer.
	 */
	public final void requestPhoneCode() {
		RequestWriter byteWriter = new RequestWriter();
		byteWriter.writeString("", 2);
		(new RequestManager()).send(context, 5, byteWriter, ApiConfig.PHONE_CODE_CMD, ApiConfig.PHONE_CODE_RESP, new PhoneRegisterCallback(this));
	}

	/**
	 * Calls on one dialog run one at a time. Unless cancelled, it either gives up or sends a
	 * check. It gives up once phoneCheckCount is above 20: it resets the count, calls quit on the
	 * shared looper thread and posts 0x5, which toasts the phone registration error and opens a
	 * new login dialog. Otherwise it sends PHONE_REG_CHECK_CMD with the codes to
	 * CheckRegisterCallback. The count is not raised here.
	 */
	public final synchronized void checkPhoneRegCode(String codes) {

			UserLog.log((new StringBuilder()).append("checkPhoneRegResult: codes=").append(codes).toString());
			PluginLog.logMessage((new StringBuilder()).append("checkPhoneRegResult: codes=").append(codes).toString());
			if(!phoneCheckCancelled)
				if(phoneCheckCount > 20) {
					phoneCheckCount = 0;
					SingleLooperThread s = SingleLooperThread.getInstance();
					s.quit();
					sendHandlerMessage(0x5, "");
				} else {
					UserRequest request = new UserRequest(ApiConfig.PHONE_REG_CHECK_CMD, codes);
					(new RequestManager()).send(context, 5, request, ApiConfig.PHONE_REG_CHECK_CMD, ApiConfig.PHONE_REG_CHECK_RESP, new CheckRegisterCallback(this));
				}
	}
}
