/*
 * Sends statistics events through StatisticsManager. Each event carries the identity of whichever
 * LoginEvent was last set as current user; because that state is static, setCurrentUser affects
 * every later reportEvent call.
 */
package com.fentenix.openid.channel.util;

import java.util.HashMap;
import java.util.Map;

import com.fentenix.openid.statistics.tracer.StatisticsManager;

/**
 * 数据统计事件类
 */
public final class Analytics {


    public static final class LoginEvent {
        private String userName;
        private int userId;

        public LoginEvent(String userName, int userId) {
            this.userName = userName;
            this.userId = userId;
        }

        public final String getUserName() {
            return userName;
        }

        public final int getUserId() {
            return userId;
        }
    }

    private static int pendingCount = 0;
    /**
     * Null until setCurrentUser is called; while it is null, events go out with the caller's
     * params unchanged.
     */
    private static LoginEvent currentUser = null;
    private static String eventPrefix;

    public static void setCurrentUser(final LoginEvent loginEvent) {
        currentUser = loginEvent;
    }

    /**
     * When a user is set, the two user fields go into the caller's own map, or a new one if none
     * was passed, and overwrite any keys with the same names. The label passed on is eventPrefix
     * followed by a fixed suffix.
     */
    public static void reportEvent(final String eventId, final Map<String, String> params) {
        Map<String, String> m = params;
        if (currentUser != null) {
            if (m == null) {
                m = new HashMap<String, String>();
            }
            m.put("openUserName", currentUser.getUserName());
            m.put("openUserId", "" + currentUser.getUserId());
        }
        StatisticsManager.logEvent(eventId, eventPrefix+ "_0_27_1", m);
    }

}
