package com.belsanex.ganga.ui.usercenter;

/**
 * Callback that receives a success flag, a MessageReader over the response and a message text.
 */
public interface ResponseCallback {
    void response(boolean success, MessageReader response, String message);
}
