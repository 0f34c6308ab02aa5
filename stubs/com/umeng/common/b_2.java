// Stand-in for com.umeng.common.b_2 of the old analytics SDK build (no served jar holds it): the
// session id that keys the cached messages of com/umeng/a/e.java, kept in the SDK's own preferences.
package com.umeng.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class b_2 {
    public static synchronized String a(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("mobclick_agent_state", Context.MODE_PRIVATE);
        String sessionId = prefs.getString("session_id", null);
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
            prefs.edit().putString("session_id", sessionId).commit();
        }
        return sessionId;
    }
}
