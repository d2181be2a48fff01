/*
 * Runs Runnables posted as what 0 messages with the task in obj, which is how
 * SingleLooperThread.postDelayed feeds it. Any Throwable from a task is logged rather than
 * rethrown, so one failing task does not end the Looper. A null obj is only logged.
 */
package com.belsanex.ganga.ui.usercenter;

import android.os.Handler;
import android.os.Message;

final class LooperHandler extends Handler {
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                try {
                    if (msg.obj != null) {
                        Runnable task = (Runnable)msg.obj;
                        if (task != null) {
                            task.run();
                        }
                    }
                    else {
                        UserLog.log("SFLooper msg.obj == null");
                    }
                }
                catch (Throwable e) {
                    UserLog.logThrowable(e); 
                }

                break;
        }
    }
}
