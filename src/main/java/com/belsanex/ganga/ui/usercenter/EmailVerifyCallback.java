/*
 * Decodes the email-verification reply for FindPasswordByEmailDialog and acts on its status.
 * Status 0 stores the returned count as verifyTime, closes this dialog and opens
 * FindPasswordDialog with that count and the typed account. Statuses 2 and 3 show an unbound-email
 * or invalid-email message inline and keep the dialog open. Every other outcome, including decode
 * errors, missing sections and other status values, goes to showResult with 3 for a network error
 * or 2 otherwise.
 */
package com.belsanex.ganga.ui.usercenter;

import android.view.View;

import org.apache.http.ProtocolException;

final class EmailVerifyCallback implements ResponseCallback {

    private FindPasswordByEmailDialog owner;///< to access owner
    
    EmailVerifyCallback(FindPasswordByEmailDialog dialog) {
        owner = dialog;
    }
    
    @Override
    public final void response(boolean result, MessageReader reader, String extra) {
        if (result) {
            PacketDecoder decoder = new PacketDecoder();
            TwoIntDecoder fsd = new TwoIntDecoder();
            decoder.registerDecoder(ApiConfig.EMAIL_VERIFY, fsd);
            
            try {
                // Only the EMAIL_VERIFY section has a decoder registered. A ProtocolException here
                // is printed and then handled as a generic failure.
                DecodedPacket df = decoder.decode(reader.reader.data);
                
                if (df != null) {
                    TwoIntResponse fs = (TwoIntResponse) df.getValue(ApiConfig.EMAIL_VERIFY);
                    
                    if (fs != null) {
                        UserLog.log("emailVeryfyReq: #result=" + fs.status + " #time="+fs.count);
                        PluginLog.logMessage("emailVeryfyReq: #result=" + fs.status + " #time="+fs.count);
                        if( fs.status == 0 )// 获取成功
                        {
                            // verifyTime is written before dismiss, and the new dialog below is
                            // built from owner.verifyTime.
                            owner.verifyTime = fs.count;
                            owner.dismiss();
                            new FindPasswordDialog (owner.getContext(),owner.verifyTime,owner.accountInput.getText().toString()).show();
                            return ;
                        }
                        else if( fs.status == 2 )// 未绑定邮箱错误，请用其他方式找回
                        {
                            owner.errorText.setText(UserCenterManager.getString(owner.context, "sf_unbind_email_error"));
                            owner.errorText.setVisibility(View.VISIBLE);
                            // Each inline-error branch returns so the generic showResult failure
                            // is not also shown.
                            return;
                        }
                        else if( fs.status == 3 )// 邮箱错误
                        {
                            owner.errorText.setText(UserCenterManager.getString(owner.context, "sf_invalid_email"));
                            owner.errorText.setVisibility(View.VISIBLE);
                            return;
                        }
                    }
                }
            } catch (ProtocolException e) {
                e.printStackTrace();
            }
        }

        if (extra != null && extra.equals("networkerror")) {
            owner.showResult(3, "");
        } else {
            owner.showResult(2, "");
        }
    }
}
