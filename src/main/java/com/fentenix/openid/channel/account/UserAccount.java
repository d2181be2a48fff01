/*
 * Holds one registered user's identity and session data. It is filled either from a login response
 * through copyFromChannel or from a registration response through copyFromDetail. It is saved and
 * restored through toJson and fromJson, whose JSON form holds only userId, username, mobile,
 * password, userdc, timemillions and isRememberPwd. Token, session key, old user id, registration
 * type, auth fields and pick elements are not written, so an account rebuilt with fromJson keeps
 * whatever values those fields already had.
 */
package com.fentenix.openid.channel.account;

import android.text.TextUtils;

import com.fentenix.openid.channel.response.AccountResponse;
import com.fentenix.openid.channel.response.LoginResponse;
import com.fentenix.openid.channel.response.PickElement;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：一个UserAccount对应一个注册用户
 */
public class UserAccount implements Serializable {

    private static final String TAG = UserAccount.class.getSimpleName();

    private String username;
    private String password;
    private String userDc;
    private String mobile;
    private int userId;
    private String token;
    /**
     * Defaults to true, so toJson writes isRememberPwd as true unless setRememberPassword(false)
     * or fromJson changes it.
     */
    private boolean rememberPassword = true;
    private String sessionKey;
    /**
     * Stays -1 until copyFromChannel or copyFromDetail assigns it.
     */
    private int oldUserId = -1;

    private String timeMillions;
    /**
     * Default 1 until one of the copy methods overwrites it with the server's value.
     */
    private int regType = 1;
    private PickElement[] pickElements;

    boolean pending = false;

    private int authManner = 1;
    /**
     * Starts at 0. It changes only through the copy methods or through markAuthenticated, which
     * sets it to 1.
     */
    private int authState = 0;

    public final String getToken() {
        return token;
    }

    /**
     * The username comes from the argument, not the response, and sessionKey is taken from
     * getName. password, timeMillions and rememberPassword are left as they were.
     */
    public final void copyFromChannel(LoginResponse loginResponse,
                                      String userName) {
        this.oldUserId = loginResponse.getOldUserId();
        this.userId = loginResponse.getUserId();
        this.token = loginResponse.getLoginToken();
        this.sessionKey = loginResponse.getName();
        this.userDc = loginResponse.getVoucher();
        this.mobile = loginResponse.getMobile();
        this.regType = loginResponse.getRegType();
        this.username = userName;
        this.authManner = loginResponse.getAuthManner();
        this.authState = loginResponse.getAuthState();
        this.pickElements = loginResponse.getPickElements();
    }

    /**
     * 注册返回信息复制
     */
    public final void copyFromDetail(AccountResponse accountResponse) {
        // oldUserId is taken from getFlag. mobile and timeMillions are not set here, so a fresh
        // account keeps them null.
        this.oldUserId = accountResponse.getFlag();
        this.username = accountResponse.getLoginName();
        this.password = accountResponse.getPassword();
        this.userId = accountResponse.getUserId();
        this.token = accountResponse.getLoginToken();//登录token
        this.sessionKey = accountResponse.getOpenToken();
        this.userDc = accountResponse.getVoucher(); //指凭据
        this.regType = accountResponse.getRegType();

        this.authManner = accountResponse.getAuthManner();
        this.authState = accountResponse.getAuthState();
        this.pickElements = accountResponse.getPickElements();
    }

    /**
     * 密码只用加密的
     */
    public final void setEncryptedPassword(String password) {
        this.password = password;
    }

    /**
     * A null object does nothing. Each key is read only when present and not JSON null, so missing
     * keys keep the current values. A key with an unconvertible value makes the get call throw
     * JSONException, and any fields read before that key keep their new values.
     */
    public final void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            if (!jsonObject.isNull("username")) {
                username = jsonObject.getString("username");
            }
            if (!jsonObject.isNull("userId")) {
                userId = jsonObject.getInt("userId");
            }
            if (!jsonObject.isNull("userdc")) {
                userDc = jsonObject.getString("userdc");
            }
            if (!jsonObject.isNull("timemillions")) {
                timeMillions = jsonObject.getString("timemillions");
            }
            if (!jsonObject.isNull("mobile")) {
                mobile = jsonObject.getString("mobile");
            }
            if (!jsonObject.isNull("password")) {
                password = jsonObject.getString("password");
            }
            if (!jsonObject.isNull("isRememberPwd")) {
                rememberPassword = jsonObject.getBoolean("isRememberPwd");
            }
        }
    }

    public final void setRememberPassword(boolean rememberPassword) {
        this.rememberPassword = rememberPassword;
    }

    /**
     * userId 0 and null or empty strings are left out, while isRememberPwd is always written. For
     * example, userId 0 with only username "a" set gives {"username":"a","isRememberPwd":true}.
     */
    public final JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (userId != 0) {
            jsonObject.put("userId", userId);
        }
        if (!TextUtils.isEmpty(username)) {
            jsonObject.put("username", username);
        }
        if (!TextUtils.isEmpty(mobile)) {
            jsonObject.put("mobile", mobile);
        }
        if (!TextUtils.isEmpty(password)) {
            jsonObject.put("password", password);
        }
        if (!TextUtils.isEmpty(userDc)) {
            jsonObject.put("userdc", userDc);
        }
        if (!TextUtils.isEmpty(timeMillions)) {
            jsonObject.put("timemillions", timeMillions);
        }
        jsonObject.put("isRememberPwd", rememberPassword);
        return jsonObject;
    }

    public final void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public final String getUsername() {
        return username;
    }

    public final String getPassword() {
        return password;
    }

    public final boolean isRememberPassword() {
        return rememberPassword;
    }

    public final String getUserDc() {
        return userDc;
    }

    public final String getMobile() {
        return mobile;
    }

    public final int getUserId() {
        return userId;
    }

    public final int getOldUserId() {
        return oldUserId;
    }

    public final int getRegType() {
        return regType;
    }

    public final int getAuthManner() {
        return authManner;
    }

    public final int getAuthState() {
        return authState;
    }

    /**
     * Changes only this object. Nothing here saves it, and toJson does not include authState.
     */
    public final void markAuthenticated() {
        this.authState = 1;
    }

    public final PickElement[] getPickElements() {
        return pickElements;
    }
}
