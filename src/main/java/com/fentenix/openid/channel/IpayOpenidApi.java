/*
 * Public entry point of the SDK: a lazily created singleton that hands most work to the MainSdk
 * singleton. initOpenId must run first, because it stores the application context that
 * MainSdk.checkCallback requires. Without it, the login, setting-center and exit calls report
 * LOGIN_FAIL to their callback and stop. Each of those calls passes its callback through
 * checkCallback, which also makes it the callback that later login results and logout notices go
 * to. Initialization also starts statistics reporting, with a header and app description built
 * here.
 */
package com.fentenix.openid.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import com.fentenix.openid.statistics.tracer.StatisticsManager;
import com.fentenix.openid.channel.util.Analytics;
import com.fentenix.openid.channel.net.ApiParams;
import com.fentenix.openid.channel.ui.SettingCenterActivity;
import com.fentenix.openid.info.AppInfo;
import com.fentenix.openid.info.DeviceInfo;
import com.fentenix.openid.info.UserInfo;
import com.fentenix.openid.info.Header;

public class IpayOpenidApi {
    public static final String TAG = IpayOpenidApi.class.getSimpleName();
    public static String mToken = "";
    /**
     * Only mUserID has an initializer on this line; mUserName starts as null.
     */
    public static String mUserName, mUserID = "";
    public static int mRegType = 2;

    public static final int REQUEST_PERMISSION_CODE = 10;

    private MainSdk mainSdk;
    private static IpayOpenidApi accountApi;

    /**
     * openID登录结果：
     * <p>
     * 登录成功
     */
    public static final int LOGIN_SUCCESS = 0;
    /**
     * openID登录结果：
     * <p>
     * 登录失败
     */
    public static final int LOGIN_FAIL = 1;
    /**
     * openID登录结果：
     * <p>
     * 用户退出或账号失效,需重新登录
     */
    public static final int USER_EXIT = 2;
    /**
     * openID登录结果：
     * <p>
     * 登录中
     */
    public static final int LOGIN_ING = 3;
    /**
     * openID登录结果：
     * <p>
     * 根据返回信息解析错误
     */
    public static final int LOGIN_FAIL_DEFAULT = 999;

    private IpayOpenidApi() {
        mainSdk = MainSdk.getInstance();
    }

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each creating one.
     */
    public static IpayOpenidApi getInstance() {

        if (accountApi == null) {
            synchronized (IpayOpenidApi.class) {
                if (accountApi == null) {
                    accountApi = new IpayOpenidApi();
                }
            }
        }

        return accountApi;
    }

    /**
     * 初始化接口
     *
     * @param context   上下文
     * @param channel   渠道号
     * @param packageId 包ID
     */
    public void initOpenId(Activity context, int channel, String packageId) {
        // appId is static and is read by MainSdk.startLogin when it builds the login request, so
        // it must be set before any login starts.
        MainSdk.appId = packageId;
        mainSdk.init(context);
        mainSdk.channel = channel;
        DeviceInfo.setLocationEnabled(false);
        statisticsInit(context,packageId);

        //初始化成功 - 埋点
        Analytics.reportEvent("100001", null);
    }


    /**
     * 统计初始化
     */
    public void statisticsInit(Activity context,String packageId){
        PackageManager pm = context.getPackageManager();
        //header 信息获取
        String appVersion = ApiParams.version;
        String sdkVersion = ApiParams.buildVersion;
        String deviceType = mainSdk.getDeviceType(ApiParams.deviceType);
        int platId = ApiParams.platId;
        // The header combines build constants from ApiParams with the package ID; device type code
        // 300 becomes tablet, 200 becomes tv, anything else phone.
        Header header = new Header(appVersion, sdkVersion, "999",packageId,
                deviceType, platId);

        // Stays null if the package lookup throws, and is then passed as null to
        // StatisticsManager.start.
        AppInfo info = null;
        try {
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), 0);
            PackageInfo appInfo = pm.getPackageInfo(context.getPackageName(), 0);
            String firstTime = "";
            // Install time is recorded only when SDK_INT is above 8; otherwise it stays an empty
            // string.
            if(Build.VERSION.SDK_INT > 8){
                firstTime = appInfo.firstInstallTime+"";
            }
            String appName = pm.getApplicationLabel(ai).toString();
            String pkgName = ai.packageName;//获取应用的包名
            String versionName = appInfo.versionName;
            String channel = "";
            info = new AppInfo(appName,pkgName,versionName,firstTime,channel);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        UserInfo userInfo = new UserInfo(); //用户信息
        String areaUrl = "https://data.openid.example/useractive";
        String chinaUrl= "https://cn-data.openid.example/useractive";

        StatisticsManager.start(context, header, info, userInfo, areaUrl, chinaUrl);
    }

    /**
     * 登录接口
     *
     * @param context     上下文
     * @param forceLogin  是否是强制登陆
     * @param callBack    登陆回调
     */
    public void loginOpenId(final Activity context, boolean forceLogin, final LoginResultCallback callBack) {

        // checkCallback returns false for a null callback or an uninitialized SDK, and in the
        // second case has already told the callback LOGIN_FAIL; the force flag is stored only when
        // the check passes.
        if (mainSdk.checkCallback(callBack)) {
            mainSdk.setForceLogin(forceLogin);
            mainSdk.startLogin(context, forceLogin);
        }
    }

    /**
     * 显示悬浮按钮
     */
    public void initFloatBtn(boolean auth,LoginResultCallback callBack) {
        // Does nothing until initOpenId has run, and only the first call creates the button, so
        // later auth and callback arguments are ignored.
        mainSdk.showFloatBtn(auth,callBack);
    }

    /**
     * 跳转设置中心
     *
     * @param context     上下文
     */
    public void settingCenterOpenId(Activity context, LoginResultCallback callBack) {
        if (mainSdk.checkCallback(callBack)) {
            Intent intent = new Intent();
            // The Activity context is used directly, so no new-task flag is added here.
            intent.setClass(context, SettingCenterActivity.class);
            context.startActivity(intent);

            //进入设置中心 - 埋点
            Analytics.reportEvent("100003", null);
        }
    }

    /**
     * 退出接口
     */
    public void exitOpenId(LoginResultCallback loginResultCallback) {
        if (mainSdk.checkCallback(loginResultCallback)) {
            // logout reports USER_EXIT to the callback that checkCallback just stored.
            mainSdk.logout();
        }
    }

    /**
     * 显示或隐藏虚浮按钮
     *
     * @param isShowFloatBtu true:显示，false:隐藏
     */
    public void isShowFloatBtn(boolean isShowFloatBtu) {
        // No-op before initFloatBtn has created the button; the flag and the view's visibility are
        // updated together.
        if (mainSdk.getFloatView() != null) {
            mainSdk.setFloatShowing(isShowFloatBtu);
            mainSdk.getFloatView().setVisibility(isShowFloatBtu ? View.VISIBLE : View.GONE);
        }
    }

}
