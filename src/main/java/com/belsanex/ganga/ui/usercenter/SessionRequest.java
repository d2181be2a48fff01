/*
 * Builds the session request body in a fixed order: the app id and the session id, each written
 * with writeString(..., 2), then the user id as a long.
 */
package com.belsanex.ganga.ui.usercenter;

import com.belsanex.ganga.usercenter.info.UserInfo;

public final class SessionRequest extends BodyMessage
{

    public SessionRequest()
    {
        super(requestCode);
        ByteWriter bytewriter = getBody();
        bytewriter.writeString(DeviceInfo.getAppId(), 2);
        bytewriter.writeString(UserInfo.getSessionId(), 2);
        bytewriter.writeLong(UserInfo.getUserId());
    }

    private static final int requestCode;

    static 
    {
        requestCode = ApiConfig.SESSION_REQUEST;
    }
}
