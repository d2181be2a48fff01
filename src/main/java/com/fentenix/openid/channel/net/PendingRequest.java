/*
 * Carries one call through a send task: action path, request, callback, and whichever of response
 * or errorResponse the task fills in.
 */
package com.fentenix.openid.channel.net;

import com.fentenix.openid.channel.request.BaseRequest;

import org.json.JSONObject;

public final class PendingRequest {

    public String action;
    public BaseRequest request;
    public ResponseCallback callback;

    public JSONObject response;
    public JSONObject errorResponse;

    public int attempts;

    public PendingRequest(String s, BaseRequest baseRequest, ResponseCallback callback) {
        attempts = 0;
        action = s;
        request = baseRequest;
        this.callback = callback;
    }
}
