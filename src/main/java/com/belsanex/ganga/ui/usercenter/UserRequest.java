package com.belsanex.ganga.ui.usercenter;

import com.belsanex.ganga.usercenter.info.UserInfo;

/**
 * Each constructor writes its body fields in a fixed order, and the order of the writes must stay
 * as shown. In this class, passwords are only ever written as UserCenterManager.md5 output.
 */
public final class UserRequest extends BodyMessage {
    public UserRequest(int messageType, EmailRegisterRequest emailRegisterRequest) {
        super(messageType);
        ByteWriter body = getBody();
        body.writeString(emailRegisterRequest.account, 2);
        body.writeString(emailRegisterRequest.email, 2);
        body.writeString(emailRegisterRequest.verifyCode, 2);
        body.writeString(UserCenterManager.md5(emailRegisterRequest.password), 2);
        // channel is written with writeShort after the hashed password.
        body.writeShort(emailRegisterRequest.channel);
    }

    public UserRequest(int messageType, String account, String email, String password) {
        super(messageType);
        ByteWriter body = getBody();
        body.writeString(account, 2);
        body.writeString(email, 2);
        body.writeString(UserCenterManager.md5(password), 2);
    }

    public UserRequest(int messageType) {
        super(messageType);
        // The body holds only the device UUID from UserInfo.
        getBody().writeString(UserInfo.getUUId(), 2);
    }

    public UserRequest(int messageType, String username, String password) {
        super(messageType);
        ByteWriter body = getBody();
        body.writeString(username, 2);
        body.writeString(UserCenterManager.md5(password), 2);
    }

    public UserRequest(int messageType, String username, int value) {
        super(messageType);
        ByteWriter body = getBody();
        body.writeString(username, 2);
        // value is written with writeByte.
        body.writeByte(value);
    }

    public UserRequest(int messageType, String param) {
        super(messageType);
        getBody().writeString(param, 2);
    }

    public UserRequest(int messageType, ByteWriter body) {
        super(messageType);
        // Copies the whole content of an already built writer as the body.
        getBody().writeBytes(body.toByteArray());
    }
}
