// Stand-in for com.umeng.a.b.b_2, the crash catcher of the old analytics SDK build that
// com/umeng/a/a_2.java hands its agent to (no served jar holds it): the served
// com.umeng.analytics.MobclickAgent catches crashes itself, so this turns that on.
package com.umeng.a.b;

import com.umeng.analytics.MobclickAgent;

public final class b_2 {
    public final void a(com.umeng.a.c agent) {
        MobclickAgent.setCatchUncaughtExceptions(true);
    }
}
