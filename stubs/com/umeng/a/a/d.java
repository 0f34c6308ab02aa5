// Stand-in for com.umeng.a.a.d, a custom event record of the old analytics SDK build that
// com/umeng/a/e.java stores (no served jar holds it): its JSON, as com.umeng.a.a.i caches it.
package com.umeng.a.a;

import org.json.JSONObject;

public class d {
    final JSONObject a;

    public d(JSONObject record) {
        this.a = record;
    }
}
