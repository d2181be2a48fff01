package com.fentenix.openid.channel;

/**
 * openID登录结果回调
 * <p>
 * code：{@link IpayOpenidApi#LOGIN_SUCCESS}、{@link IpayOpenidApi#LOGIN_FAIL}、{@link IpayOpenidApi#USER_EXIT}
 */
public interface LoginResultCallback {

    void onLoginResult(int code, String info);
}
