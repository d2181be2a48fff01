/*
 * Decodes the registration reply for UsernameRegisterDialog, registering decoders for both the
 * result code and the user-info section. Result 0 with a user-info result of 0 fills the static
 * UserInfo store, closes the dialog and notifies result 1. Result 2 means the name is taken; an
 * inline message is shown and the dialog stays open. All remaining cases, including decode errors,
 * a missing section or result 0 with failed user info, report 5 for a network error and 4
 * otherwise.
 */
package com.belsanex.ganga.ui.usercenter;

import android.view.View;

import com.belsanex.ganga.usercenter.info.UserInfo;

import org.apache.http.ProtocolException;

final class RegisterCallback implements ResponseCallback {

    private UsernameRegisterDialog     dialog;
    
    RegisterCallback( UsernameRegisterDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void response(boolean isSuccess, MessageReader reader, String extra) {
        if (isSuccess) {
            
             // 解析数据包
 
             PacketDecoder decoder = new PacketDecoder();
             IntValueDecoder rd = new IntValueDecoder();
             decoder.registerDecoder(ApiConfig.REGISTER_RESULT, rd);
             
             ExtendedInfoDecoder imd = new ExtendedInfoDecoder();
             decoder.registerDecoder(ApiConfig.USER_INFO, imd);
             
             try {
                 DecodedPacket dp = decoder.decode(reader.reader.data);
                 IntValue rs = (IntValue) (dp.getValue(ApiConfig.REGISTER_RESULT));
                 if (rs != null) {
                     if (rs.value == 0) {
                         //注册成功，保存session Id等信息，通知注册成功
                         ExtendedInfoResponse im = (ExtendedInfoResponse)dp.getValue(ApiConfig.USER_INFO);
                         // Both checks are needed: a registration code of 0 with absent or failed
                         // user info falls through to the failure report below rather than
                         // counting as success.
                         if (im != null &&im.result == 0) {
                             UserInfo.setSessionId(im.sessionId);
                             UserInfo.setUserId(im.userId);
                             UserInfo.setNickName(im.nickName);
                             UserInfo.setRegState(im.regState);
                             UserInfo.setSex(im.sex);
                             UserInfo.setAge(im.age);    
                             // Unlike auto-login, the plain userName is stored here, with no
                             // third-party name substitution.
                             UserInfo.setUserName(im.userName);
                             dialog.dismiss();
                             UsernameRegisterDialog.notifyRegisterResult(dialog, 1, "");
                             return;
                         }
                     } else if (rs.value == 2) {
                         //用户名重复。
                         String errorMessage = UserCenterManager.getString(dialog.context, "sf_register_account_error");
                         
                         dialog.invalidUsernameView.setText(errorMessage);
                         dialog.invalidUsernameView.setVisibility(View.VISIBLE);
                         // Returning keeps the inline duplicate-name message from being followed
                         // by the generic failure notice.
                         return; 
                     }
                 }
             } catch (ProtocolException e) {
                 // A decode error is printed and then reported as code 4, or 5 when extra is
                 // "networkerror".
                 e.printStackTrace();
             }
        }
         if (extra != null && extra.equals("networkerror")) {
             UsernameRegisterDialog.notifyRegisterResult(dialog, 5, "");
         } else {
             UsernameRegisterDialog.notifyRegisterResult(dialog, 4, "");
         }
     }


}
