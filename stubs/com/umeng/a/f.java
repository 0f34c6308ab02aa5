// Stand-in for com.umeng.a.f, the report handler of the old analytics SDK build that com/umeng/a/h.java
// runs (no served jar holds it): hands the cached events and errors on to the served
// com.umeng.analytics.MobclickAgent, then empties the cache.
package com.umeng.a;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONObject;

final class f {
    final Object b = new Object();

    static void access$100(f owner, Context context) {
        String sessionId = com.umeng.common.b_2.a(context);
        JSONObject cached = m.a(context, sessionId);
        if (cached == null) {
            return;
        }
        JSONArray events = cached.optJSONArray("event");
        for (int i = 0; events != null && i < events.length(); i++) {
            JSONObject event = events.optJSONObject(i);
            String label = event.optString("label", null);
            if (label == null) {
                MobclickAgent.onEvent(context, event.optString("id"));
            } else {
                MobclickAgent.onEvent(context, event.optString("id"), label);
            }
        }
        JSONArray errors = cached.optJSONArray("error");
        for (int i = 0; errors != null && i < errors.length(); i++) {
            MobclickAgent.reportError(context, errors.optJSONObject(i).optString("context"));
        }
        m.a(context, new com.umeng.a.a.i(), sessionId);
    }
}
