// Stand-in for com.umeng.a.a.m, the error record of the old analytics SDK build that
// com/umeng/a/e.java stores (no served jar holds it): its JSON ("context" = the error text),
// as com.umeng.a.a.i caches it.
package com.umeng.a.a;

import org.json.JSONObject;

public final class m {
    final JSONObject a;

    public m(JSONObject record) {
        this.a = record;
    }
}
