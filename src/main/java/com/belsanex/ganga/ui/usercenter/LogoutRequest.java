/*
 * Sends a session check for the current session as soon as it is constructed, so creating the
 * object is the request. The session id is written as a string with the same 2 argument the reader
 * side uses. LogoutCallback reports back through sendResult, which posts the code as a Message to
 * LogoutHandler.
 */
package com.belsanex.ganga.ui.usercenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.belsanex.ganga.usercenter.info.UserInfo;

public final class LogoutRequest {
    
    Activity activity;

    Handler handler = new LogoutHandler(this);
    
    public LogoutRequest(Activity activity) {
        this.activity = activity;

        String sessionId = UserInfo.getSessionId();

        RequestWriter msgWriter = new RequestWriter();
        msgWriter.writeString(sessionId, 2);
        
        RequestManager manager = new RequestManager(); 
        manager.send(this.activity, 6 , msgWriter, ApiConfig.CHECK_LOGIN, ApiConfig.CHECK_LOGIN_RESULT, new LogoutCallback(this));
        
    }

    // 把检查结果投递到handler
    void sendResult(int what) {
        Message message = new Message();
        message.what = what;
        handler.sendMessage(message);
    }
}
