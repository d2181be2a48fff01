/*
 * Recovers a forgotten password by SMS. The account name from the "account" intent extra fills an
 * account row. The get-code button requests a code for that account and starts a countdown, and
 * submit sends the typed code for verification. FindPasswordHandler branches on msg.arg1. Case 32
 * shows the bound phone with its middle digits masked. Case 33 stops the countdown and, for error
 * 214, shows a dialog. Case 34 opens ModifyPasswordActivity with the user ID from msg.arg2. Back
 * returns to LoginActivity, and both finish and onDestroy stop the countdown.
 */
package com.fentenix.openid.channel.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.openid.channel.MainSdk;
import com.fentenix.openid.channel.widget.InputRowConfig;
import com.fentenix.openid.channel.account.ChannelRequestManager;
import com.fentenix.openid.channel.util.Analytics;
import com.fentenix.openid.channel.util.ResourceUtil;
import com.fentenix.openid.channel.widget.AccountInputView;
import com.fentenix.openid.channel.widget.CodeInputRow;
import com.fentenix.openid.channel.widget.MessageDialog;
import com.fentenix.openid.channel.request.SmsKeyRequest;
import com.fentenix.openid.channel.request.SmsVerifyRequest;
import com.fentenix.openid.channel.response.SmsResponse;

import java.lang.ref.WeakReference;

/**
 *  忘记密码的界面
 *
 */
public class FindPasswordActivity extends OpenIdBaseActivity implements
        OnClickListener {
    private static String TAG = FindPasswordActivity.class.getSimpleName();
    /**
     * The account name sent in both requests; it is taken from the intent, not read back from
     * accountInput.
     */
    String account;
    private LinearLayout inputLayout;
    AccountInputView accountRow;// 账号输入框
    EditText accountInput;
    private CodeInputRow verifyRow;
    EditText verifyInput;
    private InputRowConfig verifyConfig;
    TextView getCodeButton;
    Button submitButton;
    /**
     * Set to true when a code is requested and back to false on a failure reply.
     */
    boolean requesting;// 是否正在请求中
    CodeCountDownTimer countdown;

    /**
     * 处理忘记密码的handler
     *
     */
    private static final class FindPasswordHandler extends Handler {
        /**
         * Weak, so pending replies do not hold a finished activity; each case checks for null
         * first.
         */
        WeakReference activityRef;

        public FindPasswordHandler(FindPasswordActivity activity) {
            activityRef = new WeakReference<FindPasswordActivity>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            final FindPasswordActivity activity = (FindPasswordActivity) activityRef.get();
            switch (msg.arg1) {
                case 32: // 请求短信Key
                    if (activity != null) {
                        // Masking keeps the first three characters and everything from index 7, so
                        // the string needs at least 7 characters. Example: 13812345678 becomes
                        // 138****5678. A null mobile shows just the label.
                        SmsResponse response = (SmsResponse) msg.obj;
                        String mobile = response.getMobile();
                        if (mobile == null) {
                            mobile = "";
                        } else {
                            // 隐藏手机号中间四位
                            mobile =
                                    mobile.substring(0, 3) + "****"
                                            + mobile.substring(7);
                        }
                        activity.accountRow.setTip(ResourceUtil.getString(activity,
                                "ipay_openid_has_bind_phone") + mobile);
                    }
                    break;
                case 33:// 操作失败
                    if (activity != null) {
                        SmsResponse response = (SmsResponse) msg.obj;
                        String error = response.getHeader().message;
                        // For failures, msg.arg2 carries the error code.
                        int errorCode = msg.arg2;
                        // Only error 214 gets a dialog: the server message with a clickable string
                        // appended to it.
                        if (errorCode == 214)
                        {
                            MessageDialog dialog = new MessageDialog(activity, null, error);
                            String messageText = ResourceUtil.getString(activity, "ipay_openid_server_phone_number");
                            SpannableString spannableString = new SpannableString(messageText);
                            // The span covers the whole appended string, and PhoneClickableSpan
                            // receives that same text.
                            spannableString.setSpan(new PhoneClickableSpan(activity, messageText), 0, messageText.length(), 
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // A transparent highlight stops the tapped span from flashing a
                            // colored background.
                            dialog.getMessageView().setHighlightColor(Color.TRANSPARENT);
                            dialog.getMessageView().append(spannableString);
                            // LinkMovementMethod is needed for the TextView to deliver clicks to
                            // the span.
                            dialog.getMessageView().setMovementMethod(
                                            LinkMovementMethod.getInstance());

                            dialog.show();
                        }
                        // After any failure, whatever the code, the countdown is cancelled and
                        // restored and requesting is cleared, so a new code can be asked for.
                        if (activity.countdown != null) {
                            activity.countdown.cancelAndRestore();
                        }
                        activity.requesting = false;
                    }

                    break;
                case 34:
                    if (activity != null) {
                        Toast.makeText(activity, ResourceUtil.getString(activity, "ipay_openid_set_new_password"), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(activity, ModifyPasswordActivity.class);
                        // The user ID travels as an int extra under "UserID".
                        intent.putExtra("UserID", msg.arg2);
                        activity.startActivity(intent);
                        // Finishing here means going back from the new-password screen does not
                        // return to this one.
                        activity.finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Created when the activity is constructed and passed to every request.
     */
    private FindPasswordHandler handler = new FindPasswordHandler(this);

    private boolean countdownActive = false;

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#finish()
     */
    @Override
    public void finish() {
        // The timer is cancelled and nulled after super.finish(). onDestroy's null check then
        // skips cancelAndRestore, and a get-code tap will not restart the timer.
        super.finish();
        if (countdown != null) {
            countdown.cancel();
            countdown = null;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // Back always reopens LoginActivity and closes this screen.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            Analytics.reportEvent("100044", null);
            // Sends the stored account, the code currently typed and the app ID; a success reply
            // arrives as case 34.
            SmsVerifyRequest request = new SmsVerifyRequest(account, verifyInput.getText().toString(), MainSdk.appId);
            ChannelRequestManager.getInstance().verifySmsCode(this, request, handler);
        } else if (v == getCodeButton) {
            Analytics.reportEvent("100043", null);
            // The countdown is null after finish, so a late tap skips it but still sends the
            // request.
            if (countdown != null) {
                countdown.start();
                countdownActive = true;
            }
            SmsKeyRequest request = new SmsKeyRequest(account, MainSdk.appId);
            ChannelRequestManager.getInstance().requestSmsCode(this, request, handler);
            requesting = true;
        } else if (v.getId() == ResourceUtil.getId(this, "iv_left_button_back")) {
            Analytics.reportEvent("100042", null);
            onBackPressed();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)

    {
        super.onCreate(savedInstanceState);
        // Only the left back button is shown in the title bar, and it routes through onClick.
        setRightButtonVisibility(View.GONE);
        setTitleText(ResourceUtil.getString(this,
                "ipay_openid_find_password"));
        getLeftButton().setVisibility(View.VISIBLE);
        getLeftButton().setOnClickListener(this);
        LinearLayout mainView = (LinearLayout) LayoutInflater.from(this).
                inflate(ResourceUtil.getLayoutId(this, "ipay_openid_activity_layout_common"), contentLayout);

        inputLayout = (LinearLayout) mainView.findViewById(ResourceUtil.getId(this, "login_input_layout"));

        // The account row is built with an AccountWatcher on this activity.
        accountRow = new AccountInputView(this, new AccountWatcher(this));
        accountRow.getLabelView().setText(ResourceUtil.getString(this, "ipay_openid_login_username"));
        accountRow.getLabelView().setCompoundDrawables(null, null, null, null);
        accountInput = accountRow.getEditText();
        inputLayout.addView(accountRow, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        //初始化一个验证码
        verifyConfig = new InputRowConfig();
        verifyConfig.setTitle(ResourceUtil.getString(this, "ipay_openid_verifycode"));
        verifyConfig.setDesc(ResourceUtil.getString(this, "ipay_openid_verifycode_input_hint"));
        verifyConfig.showButton();
        verifyConfig.setButtonText(ResourceUtil.getString(this, "ipay_openid_get_verifycode"));

        verifyRow = new CodeInputRow(this, verifyConfig, new VerifyCodeWatcher(this));
        getCodeButton = verifyRow.getActionButton();
        // The get-code button is forced visible, and its text is set again on the button itself.
        getCodeButton.setVisibility(View.VISIBLE);// 设置获取验证码按钮为可见状态
        getCodeButton.setText(ResourceUtil.getString(this, "ipay_openid_get_verifycode"));
        getCodeButton.setOnClickListener(this);
        verifyInput = verifyRow.getEditText();
        // The code field accepts at most 6 digits.
        verifyInput.setFilters(new InputFilter[]{
                new LengthFilter(6)});
        verifyInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputLayout.addView(verifyRow, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        // 提交按钮
        submitButton = (Button) mainView.findViewById(ResourceUtil.getId(this, "submit_btn"));
        submitButton.setOnClickListener(this);
        submitButton.setText(ResourceUtil.getString(this, "ipay_openid_submit_verifycode"));

        //下次不再提醒选项的控制
        View action_bar_layout = mainView.findViewById(ResourceUtil.getId(this, "tip_layout"));
        // The layout's tip area is hidden on this screen.
        action_bar_layout.setVisibility(View.GONE);

        Intent intent = getIntent();// 获取额外传进来的数据
        account = intent.getStringExtra("account");
        // A missing extra leaves the row empty instead of null.
        accountInput.setText(account == null ? "" : account);
        // Created last, once getCodeButton exists, using verifyTimeout from the base activity.
        countdown = new CodeCountDownTimer(verifyTimeout, getCodeButton);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reached only if finish did not already null the timer; pending handler messages are then
        // dropped so no reply touches a destroyed activity.
        if (countdown != null) {
            countdown.cancelAndRestore();
        }
        handler.removeCallbacksAndMessages(null);
    }
}
