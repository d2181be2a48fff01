/*
 * Countdown for the find-password dialog's verify button. Each tick locks the button and shows the
 * remaining seconds. When time runs out, the button is re-enabled with a send-again label.
 */
package com.belsanex.ganga.ui.usercenter;

import android.os.CountDownTimer;

final class SendCodeCountDownTimer extends CountDownTimer
{
    public SendCodeCountDownTimer(FindPasswordDialog finddialog, long l, long l1)
    {
        super(l, l1);
        owner = finddialog;
    }

    public final void onFinish()
    {
        String s = UserCenterManager.getString(owner.getContext(), "sf_send_again");
        owner.verifyButton.setText(s);
        owner.verifyButton.setClickable(true);
    }

    public final void onTick(long l)
    {
        owner.verifyButton.setClickable(false);
        String s = String.format(UserCenterManager.getString(owner.getContext(), "sf_get_again"), new Object[] {
            Long.valueOf(l / 1000L)
        });
        owner.verifyButton.setText(s);
    }

    private FindPasswordDialog owner;
}
