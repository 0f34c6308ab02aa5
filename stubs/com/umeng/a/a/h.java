// Stand-in for com.umeng.a.a.h, the online-time record of the old analytics SDK build that
// com/umeng/a/e.java stores (no served jar holds it): its JSON, as com.umeng.a.a.i caches it.
// The served com.umeng.analytics.MobclickAgent keeps online time itself (onResume/onPause).
package com.umeng.a.a;

import org.json.JSONObject;

public final class h {
    final JSONObject a;

    public h(JSONObject record) {
        this.a = record;
    }
}
