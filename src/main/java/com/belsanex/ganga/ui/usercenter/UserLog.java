/*
 * Debug logger that prefixes messages with "USERSYSTEM: " and writes them at error level with an
 * empty tag.
 */
package com.belsanex.ganga.ui.usercenter;

import android.util.Log;

public final class UserLog {
    /**
     * Private and never set to true here, so both methods produce no output.
     */
    private static boolean debugEnabled = false;

    public static void log(String msg) {
        if (debugEnabled) {
            Log.e("", "USERSYSTEM: " + msg);
        }
    }

    public static void logThrowable(Throwable ex) {
        if (debugEnabled) {
            // Only the throwable's message is logged, not its stack trace.
            Log.e("", "USERSYSTEM: " + ex.getMessage());
        }
    }
}
