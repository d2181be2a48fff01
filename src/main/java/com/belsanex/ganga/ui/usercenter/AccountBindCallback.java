/*
 * Handles the server reply to an account-bind query and reports it to the owning email
 * password-recovery dialog through showResult. A successful reply carries a status int, then a
 * bind-state bitmask and two strings, and the mask picks which bound channel is reported. Any
 * failure ends in code 3 for a network error or code 2 otherwise.
 */
package com.belsanex.ganga.ui.usercenter;

final class AccountBindCallback implements ResponseCallback {

    private FindPasswordByEmailDialog owner;///< to access owner
    
    AccountBindCallback(FindPasswordByEmailDialog dialog) {
        owner = dialog;
    }
    
    @Override
    public final void response(boolean result, MessageReader reader, String extra) {
        if (result) {
            // The first int is the request status. Only 0 goes on to read the rest of the payload,
            // in the fixed order int, string, string.
            int bindResult = reader.reader.readInt();
            
            if (bindResult == 0) {//如果请求成功。
                int bindState = reader.reader.readInt();
                String phoneNum = reader.readString(2);
                String email = reader.readString(2);
                UserLog.log("AccountVerifyDialog: #bindResult=" + bindResult +" #bindState=" + bindState + " #phoneNum=" + phoneNum + " #email=" + email);
                PluginLog.logMessage("AccountVerifyDialog: #bindResult=" + bindResult +" #bindState=" + bindState + " #phoneNum=" + phoneNum + " #email=" + email);
                
                // Email is tested before phone, so a mask with both bits set, e.g. 6, reports
                // "email".
                if((bindState & 2) != 0){//绑定了电邮
                    owner.showResult(1, "email");
                }else if((bindState & 4) != 0){//绑定了手机
                    owner.showResult(1, "phone");
                }
                else //解绑或者非电邮和手机的绑定
                {
                    owner.showResult(1, "other");
                }
                // Returning here keeps a successful reply from falling through to the error
                // reporting below.
                return;
            }
        }

        // Reached when the transport failed or the status was nonzero. Only the literal
        // "networkerror" extra maps to code 3.
        if (extra != null && extra.equals("networkerror")) {
            owner.showResult(3, "");
        } else {
            owner.showResult(2, "");
        }
    }

}
