// Stand-in for com.umeng.a.c, the agent of the old analytics SDK build that com/umeng/a/a_2.java calls
// (no served jar holds it): hands pages and events on to the served com.umeng.analytics.MobclickAgent.
package com.umeng.a;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public final class c {
    public final void a(Context context) {
        MobclickAgent.onPause(context);
    }

    public final void a(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public final void b(Context context) {
        MobclickAgent.onResume(context);
    }
}
