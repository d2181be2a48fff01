/*
 * Lets a signed-in user attach a phone number to their account. The user types an 11-digit number,
 * taps the get-code button to request an SMS code, types the 6-digit code and submits. onCreate
 * builds the input rows, and adds username and password rows only when the intent extra
 * isSettingEnter is true; that same flag decides where back and cancel lead. Text watchers built
 * with this activity are attached to the rows, and updateSubmitState gates the submit button on
 * the shared text fields. Both requests go through ChannelRequestManager with BindPhoneHandler,
 * which branches on msg.arg1 to save the new number on success or stop the countdown on failure.
 */
package com.fentenix.openid.channel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.openid.channel.MainSdk;
import com.fentenix.openid.channel.widget.InputRowConfig;
import com.fentenix.openid.channel.account.ChannelRequestManager;
import com.fentenix.openid.channel.account.UserAccount;
import com.fentenix.openid.channel.util.Analytics;
import com.fentenix.openid.channel.util.AccountStorage;
import com.fentenix.openid.channel.util.ResourceUtil;
import com.fentenix.openid.channel.widget.AccountInputView;
import com.fentenix.openid.channel.widget.CodeInputRow;
import com.fentenix.openid.channel.widget.MessageDialog;
import com.fentenix.openid.channel.widget.PasswordInputItem;
import com.fentenix.openid.channel.request.BindRequest;
import com.fentenix.openid.channel.request.SmsKeyRequest;
import com.fentenix.openid.channel.response.ApiResponse;

import java.lang.ref.WeakReference;

/**
 * 绑定手机号的窗口
 *
 */
public class BindPhoneActivity extends OpenIdBaseActivity implements
        OnClickListener {
    private static String TAG = BindPhoneActivity.class.getSimpleName();
    /**
     * The password, phone and code text checked by updateSubmitState and sent in the requests;
     * they start empty, so the length checks fail until input arrives.
     */
    String password = "";// 密码
    String phone = "";// 手机号
    String verifyCode = "";// 验证码
    Button submitButton;// 提交按钮
    private TextView cancelBindButton;// 取消绑定按钮
    private ImageView clearCodeButton;
    private BindPhoneHandler handler = new BindPhoneHandler(this);
    private AccountInputView usernameRow;
    private EditText usernameInput;
    private PasswordInputItem passwordRow;
    EditText passwordInput;
    private CodeInputRow phoneRow;
    EditText phoneInput;
    TextView getCodeButton;
    CodeInputRow verifyRow;
    EditText verifyInput;
    private LinearLayout inputLayout;
    /**
     * Set to true as soon as the get-code button is tapped, before any reply, and no code in this
     * class sets it back to false, so a failed request still leaves submit possible once the
     * lengths match.
     */
    boolean codeRequested;// 是否已经请求短信
    /**
     * Built at the end of onCreate around getCodeButton; started on each get-code tap and
     * cancelled on failure or destroy.
     */
    CodeCountDownTimer countdown;
    AccountStorage accountStorage;
    private CheckBox notRemindCheckBox;// 下次不再提醒
    /**
     * Read from the isSettingEnter intent extra. When true, it adds the username and password
     * rows, requires a password of at least 6 characters, and sends back presses to
     * SettingCenterActivity.
     */
    private boolean fromSettings;
    /**
     * The current user from MainSdk, read in onCreate. Its user ID goes into both requests, and it
     * receives the new mobile number once binding succeeds.
     */
    UserAccount account;

    /**
     * 取消计数
     */
    void cancelCountdown() {
        // The guard covers calls made before onCreate has assigned the timer.
        if (countdown != null) {
            countdown.cancelAndRestore();
        }
    }

    /**
     * 更新提交按钮的状态
     */
    protected final void updateSubmitState() {
        // Outside the settings flow the password is ignored. Example: fromSettings true, a
        // 6-character password, an 11-digit phone, a 6-digit code and codeRequested true enables
        // the button; a 5-character password disables it. With fromSettings false, the same phone,
        // code and flag enable it whatever the password is.
        if (((fromSettings && password.length() >= 6) || (!fromSettings))
                && phone.length() == 11 && verifyCode.length() == 6
                && codeRequested) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    @Override
    public void onBackPressed() {
        // From the settings center, back reopens SettingCenterActivity and closes this screen;
        // otherwise it hands off to notifyLoginResult from the base activity.
        if (fromSettings) {
            startActivity(new Intent(this, SettingCenterActivity.class));
            finish();
            Analytics.reportEvent("100036", null);
        } else {
            notifyLoginResult();
        }
    }

    @Override
    public void onClick(View v) {
        // The left title button gets this listener only in the settings flow, so this branch is
        // reached only there.
        if (v == getLeftButton()) {// 点击返回键
            onBackPressed();
        } else if (v == getCodeButton) { // 获取短信验证码
            // The countdown starts immediately on tap, not when the reply arrives; a failure reply
            // (case 33) cancels it.
            if (countdown != null) {
                countdown.start();
            }
            // Sends the current phone field, the app ID and the account's user ID; the reply is
            // posted to handler.
            SmsKeyRequest request = new SmsKeyRequest(1, phone, MainSdk.appId, account.getUserId());
            ChannelRequestManager.getInstance().requestSmsCode(this, request,
                    handler);
            codeRequested = true;
            updateSubmitState();
        } else if (v == clearCodeButton) { // 输入错误
            // The verify row's icon has two roles, chosen by its Integer tag: 1 clears the typed
            // code and hides the icon, and any other value opens the not-received-code help
            // dialog.
            Integer tag = (Integer) clearCodeButton.getTag();
            if (tag == 1) {
                verifyInput.setText("");
                clearCodeButton.setVisibility(View.GONE);
            } else {
                // 收不到验证码
                new MessageDialog(
                        this,
                        ResourceUtil
                                .getString(this, "ipay_openid_not_receive_verifycode"),
                        ResourceUtil.getString(this,
                                "ipay_openid_not_receive_verifycode_tip"))
                        .show();
            }
        } else if (v == submitButton) // 提交绑定
        {
            // The password is encrypted with ChannelRequestManager.encrypt before it goes into
            // BindRequest, together with the user ID, phone and code.
            Analytics.reportEvent("100033", null);
            BindRequest request = new BindRequest(1, // 绑定手机号
                    account.getUserId(), // 用户ID
                    ChannelRequestManager.encrypt(password), phone, verifyCode);
            ChannelRequestManager.getInstance().bindPhone(this, request,
                    handler);
        } else if (v == cancelBindButton) // 取消绑定
        {
            // Giving up on binding leads to the same goToNameAuthOrFinish path that a successful
            // bind takes.
            goToNameAuthOrFinish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(ResourceUtil.getString(this, "ipay_openid_bind_phone"));
        Intent intent = getIntent();
        // isSettingEnter=true,表示绑定手机号是从设置中心发起的
        fromSettings = intent.getBooleanExtra("isSettingEnter", false);
        // In the settings flow the right cancel button is hidden and the left back button is shown
        // and wired to onClick; otherwise only the right button is shown.
        if (fromSettings) {
            // 如果是从设置中心而来,标题栏点击返回键会返回设置中心
            setRightButtonVisibility(View.GONE);
            getLeftButton().setVisibility(View.VISIBLE);
            getLeftButton().setOnClickListener(this);
        } else {
            // 设置标题栏的右边按钮 (取消按钮)可见
            setRightButtonVisibility(View.VISIBLE);
        }

        // 加载主页面的布局文件
        LinearLayout mainView = (LinearLayout) LayoutInflater.from(this)
                .inflate(ResourceUtil.getLayoutId(this,
                        "ipay_openid_activity_layout_bindphone"),
                        contentLayout);

        // 输入框布局
        inputLayout = (LinearLayout) mainView.findViewById(ResourceUtil.getId(
                BindPhoneActivity.this, "input_layout"));

        // 如果是强制绑定手机的布局
        LinearLayout cancelBindNoticeLayout = (LinearLayout) mainView
                .findViewById(ResourceUtil.getId(BindPhoneActivity.this,
                        "cancel_bind_notice_layout"));

        // 账号信息
        account = MainSdk.getInstance().getUserInfo();

        // 如果绑定手机号是从设置中心发起的，则不显示放弃按钮
        if (fromSettings) {
            // The give-up notice and the notify message apply only to forced binding, so both are
            // hidden when coming from settings.
            cancelBindNoticeLayout.setVisibility(View.GONE);
            mainView.findViewById(
                    ResourceUtil.getId(this, "notify_message_textview")).setVisibility(
                    View.GONE
            );
        }

        // Rows are stacked in the order they are added to inputLayout: username, password, phone,
        // then verify code. The username row shows an empty string when no account is available.
        if (fromSettings) { // 从设置中心传过来的话，才需要显示用户名、密码
            usernameRow = new AccountInputView(this, false, null);
            usernameRow.getLabelView().setText(ResourceUtil.getString(this, "ipay_openid_login_username"));
            usernameRow.getLabelView().setCompoundDrawables(null, null, null, null);
            usernameInput = usernameRow.getEditText();
            String username = account == null ? "" : account.getUsername();
            usernameInput.setText(username);
            inputLayout.addView(usernameRow, new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
        }

        // 设置密码输入框
        if (fromSettings) {
            passwordRow = new PasswordInputItem(this, new PasswordWatcher(this));
            passwordRow.getLabelView().setText(
                    ResourceUtil.getString(this, "ipay_openid_login_password")
            );
            passwordRow.getLabelView().setCompoundDrawables(null, null, null, null);
            passwordInput = passwordRow.getEditText();
            // The password row takes focus because it is the first field the user must fill in
            // this flow.
            passwordInput.requestFocus();
            inputLayout.addView(passwordRow, new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
        }

        // 设置手机输入框需要的参数
        InputRowConfig phoneConfig = new InputRowConfig();
        phoneConfig.setButtonText(ResourceUtil.getString(this,
                "ipay_openid_get_verifycode"));
        phoneConfig.showButton();
        phoneConfig.setDesc(ResourceUtil.getString(this,
                "ipay_openid_phone_edit_hint"));
        phoneConfig.setTitle(ResourceUtil.getString(this, "ipay_openid_phone"));

        // 设置手机输入的文本框
        phoneRow = new CodeInputRow(this, phoneConfig, new PhoneWatcher(this));
        phoneInput = phoneRow.getEditText();
        // The 11-character limit matches the exact length updateSubmitState requires, so the user
        // cannot type a longer number.
        InputFilter[] inputFilter = {new InputFilter.LengthFilter(11)};// 输入长度的过滤器，手机号码输入11位
        phoneInput.setFilters(inputFilter);
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // 获取验证码文本框
        getCodeButton = phoneRow.getActionButton();
        // The get-code button starts disabled.
        getCodeButton.setEnabled(false);
        getCodeButton.setOnClickListener(this);
        inputLayout.addView(phoneRow, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        // 设置验证码输入框 需要的参数
        InputRowConfig verifyConfig = new InputRowConfig();
        verifyConfig.setDesc(ResourceUtil.getString(
                this, "ipay_openid_verify_edit_hint")
        );
        verifyConfig.setTitle(ResourceUtil.getString(this, "ipay_openid_verifycode"));
        verifyConfig.resetLevel();

        // 验证码输入框
        verifyRow = new CodeInputRow(this, verifyConfig, new VerifyWatcher(
                this));
        verifyInput = verifyRow.getEditText();
        // The 6-character limit matches the exact code length updateSubmitState checks.
        verifyInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                6)});// 输入长度的过滤器，验证码输入6位
        verifyInput.setInputType(InputType.TYPE_CLASS_NUMBER);// 验证码输入框的输入类型为数字
        // The verify row's icon view acts as the clear/help button that onClick dispatches on by
        // tag.
        clearCodeButton = verifyRow.getIconView();
        clearCodeButton.setOnClickListener(this);
        inputLayout.addView(verifyRow, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        // 提交按钮
        submitButton = (Button) mainView.findViewById(ResourceUtil.getId(
                BindPhoneActivity.this, "submit_btn"));
        submitButton.setOnClickListener(this);

        // 取消绑定按钮
        cancelBindButton = (TextView) mainView.findViewById(ResourceUtil.getId(
                BindPhoneActivity.this, "cancel_bind_btn"));
        cancelBindButton.setOnClickListener(this);

        // CheckBox（下次不再提醒）
        notRemindCheckBox = (CheckBox) mainView.findViewById(ResourceUtil.getId(
                BindPhoneActivity.this, "not_remind_checkbox"));

        // 设置输入状态
        accountStorage = new AccountStorage(this);

        // The not-remind checkbox reports its changes to RemindCheckListener, which is built with
        // this activity.
        notRemindCheckBox.setOnCheckedChangeListener(new RemindCheckListener(this));

        // Created last because it needs getCodeButton, which must already exist, and verifyTimeout
        // from the base activity.
        countdown = new CodeCountDownTimer(verifyTimeout, getCodeButton);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending handler messages are dropped first, so no reply is handled after destruction;
        // then the countdown is cancelled.
        handler.removeCallbacksAndMessages(null);
        cancelCountdown();
    }

    /**
     * 绑定账号的handler类
     *
     */
    private static final class BindPhoneHandler extends Handler {
        /**
         * A weak reference, so queued replies do not keep a destroyed activity alive;
         * handleMessage checks for null before using it.
         */
        WeakReference activityRef;

        public BindPhoneHandler(BindPhoneActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            // This can be null once the activity has been collected. The reply is cast to
            // ApiResponse before the branch, for every case.
            BindPhoneActivity activity = (BindPhoneActivity) activityRef.get();
            ApiResponse response = (ApiResponse) msg.obj;
            String error = response.getHeader().message;
            switch (msg.arg1) {
                // On bind success: report the event, toast through the application context, store
                // the new number and move on.
                case 20:// 绑定手机号
                    if (activity != null) {
                        Analytics.reportEvent("100034", null);
                        Toast.makeText(
                                MainSdk.getInstance().getAppContext(),
                                ResourceUtil.getString(MainSdk.getInstance().getAppContext(), "ipay_openid_bind_success"),
                                Toast.LENGTH_SHORT
                        ).show();// 提示绑定成功
                        // The mobile number is set before setUserInfo, so the account saved back
                        // into MainSdk already carries it when the next screen opens.
                        activity.account.setMobile(activity.phone);
                        MainSdk.getInstance().setUserInfo(activity.account);
                        activity.goToNameAuthOrFinish();
                    }
                    break;
                case 21:// 绑定手机号失败
                    // The failure event is reported even if the activity is gone, because it does
                    // not use the activity.
                    Analytics.reportEvent("100035", null);
                    break;
                case 33:// 请求失败
                    // On request failure, stopping the countdown is all that happens; the case
                    // then flows into default, which only breaks.
                    if (activity != null) {
                        activity.cancelCountdown();
                    }
                default:
                    break;
            }
        }
    }
}
