/*
 * Decodes the auto-login reply, copies the returned profile into the static UserInfo store, and
 * signals the AutoLoginDialog's handler with a delayed message: what 1 on success, 3 on network
 * error, 2 for any other failure. The packet decoder is set up for each call with only the
 * USER_INFO decoder registered, so only that section of the reply is read. Every outcome is posted
 * one second later rather than handled inline, which leaves the UI work to the handler.
 */
package com.belsanex.ganga.ui.usercenter;

import android.os.Message;

import com.belsanex.ganga.usercenter.info.UserInfo;

import org.apache.http.ProtocolException;

final class AutoLoginCallback implements ResponseCallback {

    private AutoLoginDialog dialog;//用来访问dialog的可见属性。
    AutoLoginCallback(AutoLoginDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void response(boolean isSuccess, MessageReader reader, String extra) {
        if (isSuccess) {

            // 解析数据包
            PacketDecoder decoder = new PacketDecoder();
            ExtendedInfoDecoder imd = new ExtendedInfoDecoder();
            decoder.registerDecoder(ApiConfig.USER_INFO, imd);
            try {
                // A ProtocolException from decoding is only printed. Control then falls to the
                // failure messages below, so a malformed packet is reported as what 2.
                DecodedPacket dp = decoder.decode(reader.reader.data);
                ExtendedInfoResponse im = (ExtendedInfoResponse)dp.getValue(ApiConfig.USER_INFO);
                if (im != null) {
                    UserLog.log("autoLogin #result=" + im.result);
                    // Result 0 is the only success. A nonzero result or a missing USER_INFO
                    // section also drops to the failure path.
                    if (im.result == 0) {
                        UserInfo.setSessionId(im.sessionId);
                        
                        UserInfo.setUserId(im.userId);
                        UserInfo.setNickName(im.nickName);
                        UserInfo.setRegState(im.regState);
                        UserInfo.setSex(im.sex);
                        UserInfo.setAge(im.age);
                        UserLog.log("autoLogin #thirdUserName=" + im.thirdUserName);
                        // For a login type other than 0, a non-empty third-party user name
                        // replaces the account name. With type 0, or an empty or null third-party
                        // name, the plain userName is kept.
                        if (UserInfo.getLoginType() != 0 && im.thirdUserName != null && !im.thirdUserName.isEmpty()) {
                            UserInfo.setUserName(im.thirdUserName);    
                        } else {
                            UserInfo.setUserName(im.userName);  
                        }
                        Message msg = new Message();//将该消息放入到消息队列里面。
                        msg.what = 1;
                        dialog.handler.sendMessageDelayed(msg, 1000);
                        // Returning prevents the failure message below from also being posted.
                        return;
                    }
                }
            } catch (ProtocolException e) {
                e.printStackTrace();
            }
        }

        if (extra != null && extra.equals("networkerror")) {
            Message msg = new Message();//将该消息放入到消息队列里面。
            msg.what = 3;
            dialog.handler.sendMessageDelayed(msg, 1000);
        } else {
            Message msg = new Message();//将该消息放入到消息队列里面。
            msg.what = 2;
            dialog.handler.sendMessageDelayed(msg, 1000);
        }
    }
}
