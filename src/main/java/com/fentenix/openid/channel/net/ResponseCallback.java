package com.fentenix.openid.channel.net;

import org.json.JSONObject;

/**
 * 请求结果回调：onSuccess 收到解密并验签的响应，onFailure 收到错误响应
 */
public interface ResponseCallback {

    void onSuccess(JSONObject jsonObject);

    void onFailure(JSONObject jsonObject);
}
