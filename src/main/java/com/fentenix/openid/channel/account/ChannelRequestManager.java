/*
 * Singleton entry point for account operations. Each public request method first opens a loading
 * dialog through showProgress, then passes its request to RequestManager together with a callback
 * object from this package. Those callbacks close the same static progressDialog and report the
 * outcome to the caller's Handler as a Message whose arg1 holds a numeric result. encrypt is a
 * separate helper that wraps CryptoUtil.rsaEncrypt output behind a fixed prefix. Because
 * showProgress creates and shows a dialog straight away, the request methods have to be called on
 * the main thread.
 */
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
import com.fentenix.openid.channel.request.UnbindRequest;
import com.fentenix.openid.channel.request.SmsVerifyRequest;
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

    /**
     * The method is synchronized, so two threads making the first call at the same time still end
     * up with a single shared instance.
     */
    public synchronized static ChannelRequestManager getInstance() {
        if (instance == null) {
            instance = new ChannelRequestManager();
        }
        return instance;
    }

    /**
     * Null or empty input is returned unchanged. If encryption throws, the method returns null;
     * otherwise it returns "!!0001" followed by the rsaEncrypt result. Callers therefore need to
     * handle a null result even for non-empty input.
     */
    public static String encrypt(String text) {
        if (text == null || TextUtils.isEmpty(text)) {
            return text;
        }
        // This string is passed unchanged as the key argument of CryptoUtil.rsaEncrypt.
        String key = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDQO7t4PPuu984gJ55Pm11Bh3+4iC+S/QqZJmXhCvRGVq9IYWzD4MCwKhHn/Qdx9i2z5YqPNqeGXLHsXUirkZ7YDeZItOSt80HjqOkYcuphUnpX5kQkOauj5O38oBTVO4PO5UjakCDuGdem9DqMUBBQND0aDrfvuqWrXaj05b0ggQIDAQAB";

        try {
            String encText = CryptoUtil.rsaEncrypt(text, key);
            return "!!0001" + encText;
        } catch (Exception e) {
            // Only the exception's class name is logged, so neither the input text nor the
            // exception message is written to the log.
            SdkLog.debug("encrypt failed: " + e.getClass().getSimpleName());
        }
        return null;
    }

    /**
     * This one dialog is shared by all requests and all callbacks. Each callback dismisses it and
     * sets it to null when its response arrives.
     */
    static ProgressDialog progressDialog;

    /**
     * A null context skips the dialog entirely and leaves any earlier dialog untouched. Otherwise
     * an open dialog is closed before the new one is created, so at most one dialog is referenced
     * at a time.
     */
    private static void showProgress(Context context) {
        SdkLog.debug("---this is show prograss---" + progressDialog);
        if (context != null) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            // LoadingDialog is assigned to a ProgressDialog field, so it must be a ProgressDialog
            // subtype.
            progressDialog = new LoadingDialog(context);
            progressDialog.show();
        }

    }

    public final void bindPhone(final Activity activity, final BindRequest bindRequest,
                                final Handler handler) {
        // The dialog is shown before the request is sent, so it already exists when the callback
        // tries to dismiss it.
        showProgress(activity);

        RequestManager.getInstance().send(bindRequest,
                new BindPhoneCallback(this, activity, handler));
    }

    public final void changeLoginName(final Activity activity,
                                      final ChangeLoginNameRequest changeLoginNameRequest, final Handler handler) {
        showProgress(activity);

        RequestManager.getInstance().send(changeLoginNameRequest,
                new ChangeLoginNameCallback(this, activity, handler));
    }

    public final void changePassword(final Activity activity,
                                     final ChangePasswordRequest changePasswordRequest, final Handler handler) {
        showProgress(activity);

        RequestManager.getInstance().send(changePasswordRequest,
                new ChangePasswordCallback(this, activity, handler));
    }

    public final void resetPassword(final Activity activity,
                                    final ParamListRequest paramListRequest, final Handler handler) {
        showProgress(activity);

        RequestManager.getInstance().send(paramListRequest,
                new ResetPasswordCallback(this, activity, handler));
    }

    public final void register(final Activity activity,
                               final RegisterRequest registerRequest, final Handler handler) {
        showProgress(activity);

        // Only register hands the request itself to its callback. RegisterCallback reads the
        // registration type and the password from it after the response arrives.
        RequestManager.getInstance().send(registerRequest,
                new RegisterCallback(this, registerRequest, activity, handler));
    }

    public final void requestSmsCode(final Activity activity,
                                     final SmsKeyRequest smsKeyRequest, final Handler handler) {
        showProgress(activity);

        RequestManager.getInstance().send(smsKeyRequest,
                new SmsCodeCallback(this, activity, handler));
    }

    public final void unbindPhone(final Activity activity,
                                  final UnbindRequest unbindRequest, final Handler handler) {
        showProgress(activity);

        RequestManager.getInstance().send(unbindRequest,
                new UnbindPhoneCallback(this, activity, handler));
    }

    public final void verifySmsCode(final Activity activity,
                                    final SmsVerifyRequest smsVerifyRequest, final Handler handler) {
        showProgress(activity);

        RequestManager.getInstance().send(smsVerifyRequest,
                new VerifySmsCodeCallback(this, activity, handler));
    }

    /**
     * login accepts any Context rather than an Activity; LoginCallback receives both the context
     * and the request.
     */
    public final void login(final Context context,
                            final LoginRequest loginRequest, final Handler handler) {
        showProgress(context);

        RequestManager.getInstance().send(loginRequest,
                new LoginCallback(this, context, loginRequest, handler));
    }

    /**
     * Here the context is used only for the dialog. NameAuthCallback is given no context, so
     * name-auth results never produce a toast.
     */
    public final void submitNameAuth(final Context context, final AuthElementRequest authElementRequest, final Handler handler) {
        showProgress(context);

        RequestManager.getInstance().send(authElementRequest,
                new NameAuthCallback(this, handler));
    }

}
