/*
 * Holds the SDK's shared login state in a singleton: the application context, the current account,
 * the most recently registered result callback, and the floating button with its window
 * parameters. Local storage keeps the last logged-in account under last_user and a
 * most-recent-first account list under user_list. startLogin either retries the stored account
 * through ChannelRequestManager with a LoginHandler or opens the login screen. Public entry points
 * call checkCallback first, since it registers the callback that LoginHandler and logout later
 * notify. init must be called before anything that needs the context.
 */
package com.fentenix.openid.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import com.fentenix.openid.channel.account.ChannelRequestManager;
import com.fentenix.openid.channel.account.UserAccount;
import com.fentenix.openid.channel.util.AccountStorage;
import com.fentenix.openid.channel.util.Analytics;
import com.fentenix.openid.channel.util.SdkLog;
import com.fentenix.openid.channel.widget.FloatButton;
import com.fentenix.openid.channel.request.LoginRequest;
import com.fentenix.openid.channel.ui.LoginActivity;
import com.fentenix.openid.channel.ui.SessionManager;
import com.fentenix.openid.channel.ui.SettingCenterActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化登录相关信息
 */
public class MainSdk {

    /**
     * 登陆结果最后一次登陆成功
     */
    public static String lastUserKey = "last_user";
    /**
     * 已登录用户列表
     */
    public static String userListKey = "user_list";

    /**
     * 登陆成功回调接口
     */
    public AtomicReference callbackRef;

    protected static MainSdk instance;
    /**
     * 悬浮按钮
     */
    public FloatButton floatView;
    /**
     * 应用上下文
     */
    private Context appContext;
    /**
     * WindowManager参数，PixelFormat
     */
    public WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    /**
     * 是否显示
     */
    public boolean isFloatShowing = false;
    /**
     * 包ID
     */
    public static String appId;
    /**
     * 渠道号
     */
    public static int channel = 1;
    /**
     * 登录用户信息
     */
    private UserAccount userInfo;
    /**
     * 是否强制登陆
     */
    private boolean forceLogin;


    /**
     * Double-checked lazy creation; the constructor is public, so other instances can exist, but
     * checkCallback and logout consult the one returned here.
     */
    public static MainSdk getInstance() {
        if (instance == null) {
            synchronized (MainSdk.class) {
                if (instance == null) {
                    instance = new MainSdk();
                }
            }
        }
        return instance;
    }

    public MainSdk() {
    }

    public final void init(Context context) {
        // Only the application context is kept, so holding it for the SDK's lifetime does not
        // retain the calling Activity.
        this.appContext = context.getApplicationContext();
    }

    /**
     * 开始登陆
     */
    public final void startLogin(Context context, boolean forceLogin) {
        AccountStorage as = new AccountStorage(context);
        String saveData = as.getString(lastUserKey, "");
        // TextUtils.isEmpty treats a null stored value, as written by logout, the same as a
        // missing one, so the login screen opens.
        if (!TextUtils.isEmpty(saveData)) {

            try {
                JSONObject json = new JSONObject(saveData);
                UserAccount user = new UserAccount();
                user.fromJson(json);

                // The request uses the static appId set by initOpenId plus the stored account's
                // username and userDc.
                LoginRequest request = new LoginRequest(2, appId,user.getUsername(), user.getUserDc());

                // The LoginHandler receives the result and routes the user onward.
                ChannelRequestManager.getInstance().login(context, request, new LoginHandler(this, user, context));
            } catch (JSONException e) {
                // If the stored JSON cannot be parsed, no request is sent, no login screen opens
                // and no callback is told.
                e.printStackTrace();
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(context, LoginActivity.class);
            //如果当前context为Activity，那么应该从当前Activity出发，否则可能找不到Activity
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

        //登陆埋点
        Map<String,String> params = new HashMap<>();
        params.put("OpenIsForceLogin",forceLogin + "");
        Analytics.reportEvent("100002",params);
    }

    /**
     * 检查当前用户是否登录成功,如果成功进入设置中心,否则进入登录
     *
     * @param context
     * @param forceLogin
     */
    public final void openSettingOrLogin(Context context, boolean forceLogin, LoginResultCallback loginResultCallback) {
        if(checkCallback(loginResultCallback)){

            {
                UserAccount user = MainSdk.getInstance().getUserInfo();
                // A missing account or one without a username counts as not logged in; unlike
                // loginOpenId, this path does not update the stored force flag.
                if (user == null || user.getUsername() == null) {
                    startLogin(context, forceLogin);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, SettingCenterActivity.class);
                    //如果当前context为Activity，那么应该从当前Activity出发，否则可能找不到Activity
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);

                    //进入设置中心 - 埋点
                    Analytics.reportEvent("100003", null);

                }
            }
        }
    }

    public final void setUserInfo(UserAccount userInfo) {
        this.userInfo = userInfo;
    }

    public final void setFloatShowing(boolean floatShowing) {
        isFloatShowing = floatShowing;
    }

    public final void showFloatBtn(boolean auth,LoginResultCallback callBack) {
        if (appContext == null) {
            Log.e("IpayOpenidApi", "context is null, is openid init success?");
            return;
        }
        // The button and its window are created only once; later calls change nothing, including
        // auth and callback.
        if (floatView == null) {
            floatView = new FloatButton(appContext,auth,callBack);
            WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_TOAST;
            // Not focusable keeps key input with the app, and not touch modal lets touches outside
            // the button reach the windows behind it.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            layoutParams.format = PixelFormat.TRANSLUCENT;
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            // 设置悬浮按钮初始坐标：左上角(0, 0)
            layoutParams.x = 0;
            layoutParams.y = 0;
            // Both measure specs are 0, which means UNSPECIFIED, so the button reports its natural
            // width.
            floatView.measure(0, 0);

            // 计算按钮尺寸：该按钮是一个正方形，实际大小由其宽度决定
            floatView.setSize(floatView.getMeasuredWidth() - 50);
            layoutParams.width = floatView.getSize();
            layoutParams.height = layoutParams.width;
            wm.addView(floatView, layoutParams);
            isFloatShowing = true;
        }
    }

    public final boolean checkCallback(LoginResultCallback loginResultCallback) {
        if (loginResultCallback == null) {
            SdkLog.log("mLoginResultCallback is null ");
            return false;
        }
        // A new reference replaces the previous callback on every call with a non-null argument,
        // even if the context check below then fails.
        callbackRef = new AtomicReference<>(loginResultCallback);
        LoginResultCallback callback = (LoginResultCallback) callbackRef.get();
        if (callback == null) {
            return false;
        }
        // Checks the singleton's context rather than this instance's.
        if (getInstance().appContext == null) {
            SdkLog.log("context is null ");
            callback.onLoginResult(IpayOpenidApi.LOGIN_FAIL, "context is null, is openid init success?");
            return false;
        }
        return true;

    }

    public final void saveUser(UserAccount user) {
        List<UserAccount> userList = getUserList();
        if (userList == null) {
            userList = new ArrayList<>();
        }
        // Removes only the first entry with the same user ID; breaking right after the removal
        // keeps the for-each loop from iterating a modified list. For example, [A(1), B(2)] plus a
        // new B(2) gives [B, A].
        for (UserAccount u : userList) {
            if (u.getUserId() == user.getUserId()) {
                userList.remove(u);
                break;
            }
        }
        // Index 0 keeps the list in most-recent-first order.
        userList.add(0, user);

        saveUserList(userList);
    }

    public final void setForceLogin(boolean forceLogin) {
        this.forceLogin = forceLogin;
    }

    public final boolean isForceLogin() {
        return forceLogin;
    }

    public final FloatButton getFloatView() {
        return floatView;
    }

    public final WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public final boolean isFloatShowing() {
        return isFloatShowing;
    }

    public final Context getAppContext() {
        return appContext;
    }

    public final UserAccount getUserInfo() {
        return userInfo;
    }

    public static void saveUserList(List userList) {
        // Static, so it uses the no-argument AccountStorage constructor instead of the stored
        // context.
        AccountStorage as = new AccountStorage();
        JSONArray array = new JSONArray();
        // The raw list is cast per element, so anything other than UserAccount throws
        // ClassCastException; accounts whose toJson throws are skipped.
        for (UserAccount user : (List<UserAccount>) userList) {
            try {
                array.put(user.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        as.putString(userListKey, array.toString());
    }

    public final List getUserList() {
        AccountStorage as = new AccountStorage(appContext);
        String saveData = as.getString(userListKey, "");
        List<UserAccount> userList = new ArrayList<>();
        // Nothing stored yields an empty list, never null; if parsing fails partway, the accounts
        // parsed before the bad entry are still returned.
        if (!saveData.isEmpty()) {
            try {
                JSONArray array = new JSONArray(saveData);
                for (int i = 0; i < array.length(); i++) {
                    UserAccount user = new UserAccount();
                    user.fromJson(array.getJSONObject(i));
                    userList.add(user);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return userList;
    }

    /**
     * 清除登录数据
     */
    public final void logout() {

        // Without init, nothing is cleared and no callback is told.
        if (appContext != null) {
            Analytics.setCurrentUser(null);

            SessionManager.getInstance().finishAll();
            AccountStorage as = new AccountStorage(appContext);
            // Clearing last_user makes the next startLogin open the login screen; the user_list
            // history is left intact.
            as.putString(lastUserKey, null);
            getInstance().userInfo = null;
            LoginResultCallback callback;
            // The callback notified is the last one registered by checkCallback, if any.
            if (callbackRef == null) {
                callback = null;
            } else {
                callback = ((LoginResultCallback) callbackRef.get());
            }
            if (callback != null) {
                callback.onLoginResult(IpayOpenidApi.USER_EXIT, null);
            }
        }
    }

    /**
     * 根据不同类型设备 type 获取不同设备的类型
     * @param type
     * @return
     */
    public static String getDeviceType(int type) {
        // Maps 300 to tablet and 200 to tv; every other code, including 0, gives phone.
        if (type == 300) {
            return "tablet";
        }
        if (type == 200) {
            return "tv";
        }
        return "phone";
    }
}
