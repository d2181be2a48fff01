package com.fentenix.openid.channel.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.fentenix.openid.channel.net.RequestManager;
import com.fentenix.openid.channel.request.AuthElementRequest;
import com.fentenix.openid.channel.request.BindRequest;
import com.fentenix.openid.channel.request.ChangeLoginNameRequest;
import com.fentenix.openid.channel.request.ChangePasswordRequest;
import com.fentenix.openid.channel.request.LoginRequest;
import com.fentenix.openid.channel.request.ParamListRequest;
import com.fentenix.openid.channel.request.RegisterRequest;
import com.fentenix.openid.channel.request.SmsKeyRequest;
import com.fentenix.openid.channel.request.BindSmsRequest;
import com.fentenix.openid.channel.request.SmsSendRequest;
import com.fentenix.openid.channel.util.CryptoUtil;
import com.fentenix.openid.channel.util.SdkLog;
import com.fentenix.openid.channel.widget.LoadingDialog;

public class ChannelRequestManager {

    private static final String TAG = ChannelRequestManager.class
            .getSimpleName();

    public int resultCode = 0;

    public String appId = "";
    public String orderId = "";
    public String payload = "";

    private static ChannelRequestManager instance;
    private ChannelRequestManager() {
    }

    public synchronized static ChannelRequestManager getInstance() {
        if (instance == null) {
            instance = new ChannelRequestManager();
        }
        return instance;
    }

    public static String encrypt(String text) {
        if (text == null || TextUtils.isEmpty(text)) {
            return text;
        }
        String key = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDQO7t4PPuu984gJ55Pm11Bh3+4iC+S/QqZJmXhCvRGVq9IYWzD4MCwKhHn/Qdx9i2z5YqPNqeGXLHsXUirkZ7YDeZItOSt80HjqOkYcuphUnpX5kQkOauj5O38oBTVO4PO5UjakCDuGdem9DqMUBBQND0aDrfvuqWrXaj05b0ggQIDAQAB";

        try {
            String encText = CryptoUtil.encrypt(text, key);
            return "!!0001" + encText;
        } catch (Exception e) {
            SdkLog.debug("encrypt failed: " + e.getClass().getSimpleName());
        }
        return null;
    }

    static ProgressDialog progressDialog;

    private static void showProgress(Context context) {
        SdkLog.debug("---this is show prograss---" + progressDialog);
        if (context != null) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            progressDialog = new LoadingDialog(context);
            progressDialog.show();
        }

    }

    public final void login(final Activity activity, final BindRequest loginRequest,
                            final Handler handler) {
        showProgress(activity);

        RequestManager.getInstance().send(loginRequest,
                new BindAccountCallback(this, activity, handler));
    }

    public final void register(final Activity activity,
                               final ChangeLoginNameRequest registerRequest, final Handler handler) {
        showProgress(activity);

        RequestManager.getInstance().send(registerRequest,
                new ModifyNameCallback(this, activity, handler));
    }

    public final void bindAccount(final Activity activity,
                                  final ChangePasswordRequest bindAccountRequest, final Handler handler) {
        showProgress(activity);

        RequestManager.getInstance().send(bindAccountRequest,
                new QueryAccountCallback(this, activity, handler));
    }

    public final void queryAccount(final Activity activity,
                                   final ParamListRequest paramListRequest, final Handler handler) {
        showProgress(activity);

        RequestManager.getInstance().send(paramListRequest,
                new ToastCallback(this, activity, handler));
    }

    public final void pay(final Activity activity,
                          final RegisterRequest registerRequest, final Handler handler) {
        showProgress(activity);

        RequestManager.getInstance().send(registerRequest,
                new PayCallback(this, registerRequest, activity, handler));
    }

    public final void changePassword(final Activity activity,
                                     final SmsKeyRequest updateCurrentPasswordRequest, final Handler handler) {
        showProgress(activity);

        RequestManager.getInstance().send(updateCurrentPasswordRequest,
                new RealNameCallback(this, activity, handler));
    }

    public final void modifyName(final Activity activity,
                                 final BindSmsRequest modifyNameRequest, final Handler handler) {
        showProgress(activity);

        RequestManager.getInstance().send(modifyNameRequest,
                new ChangePasswordCallback(this, activity, handler));
    }

    public final void verifyRealName(final Activity activity,
                                     final SmsSendRequest realNameRequest, final Handler handler) {
        showProgress(activity);

        RequestManager.getInstance().send(realNameRequest,
                new BindMobileCallback(this, activity, handler));
    }

    public final void quickLogin(final Context context,
                                 final LoginRequest loginRequest, final Handler handler) {
        showProgress(context);

        RequestManager.getInstance().send(loginRequest,
                new RegisterCallback(this, context, loginRequest, handler));
    }

    public final void unbind(final Context context, final AuthElementRequest logoutRequest, final Handler handler) {
        showProgress(context);

        RequestManager.getInstance().send(logoutRequest,
                new LogoutCallback(this, handler));
    }

}
