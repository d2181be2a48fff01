/*
 * Relays a third-party logout result to the SFUserCenter listener. Return code 8 maps to callback
 * code 7 and any other code maps to 8, with extra passed through unchanged.
 */
package com.belsanex.ganga.ui.usercenter;

import com.belsanex.cn.third.user.ThirdUserListener;
import com.belsanex.ganga.usercenter.SFUserCenter;

public final class ThirdLogoutListener implements ThirdUserListener {

    @Override
    public final void onCallBack(int retCode, String extra) {
        if (retCode == 8) {
            SFUserCenter.instance().getListener().onCallBack(7, extra);
        } else {
            SFUserCenter.instance().getListener().onCallBack(8, extra);
        }

    }
}
