/*
 * Buffers records in an i object and syncs it with a JSON cache read and written by m under the id
 * from com.umeng.common.b_2.a. a(Context) merges the cached JSON with the buffer, clears the
 * buffer and writes the merge back; b(Context) loads a non-empty cache into the buffer. The add
 * methods, d() and e() lock this object, as do the buffer steps inside a(Context) and b(Context).
 */
package com.umeng.a;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONObject;

public final class e {
    private com.umeng.a.a.i a;
    private HashMap b;
    private HashMap c;
    private int d;

    public e() {
        this.a = new com.umeng.a.a.i();
        this.b = new HashMap();
        this.c = new HashMap();
        // b() turns true only once a.b() exceeds this limit, i.e. at 11 or more.
        this.d = 10;
    }

    public final int a() {
        return this.a.b();
    }

    public final void a(Context context) {
        if(this.a.b() > 0) {
            String sessionId = com.umeng.common.b_2.a(context);
            JSONObject history = m.a(context, sessionId);
            com.umeng.a.a.i merged = new com.umeng.a.a.i();
            if(history != null) {
                merged.b(history);
            }

            // Merging and clearing share one lock, so no synchronized add runs between them; the
            // cache write below happens outside the lock.
            synchronized(this) {
                merged.a(this.a);
                this.a.c();
            }

            m.a(context, merged, sessionId);
        }
    }

    public final synchronized void a(com.umeng.a.a.d customEvent) {
        this.a.a(customEvent);
    }

    public final synchronized void a(com.umeng.a.a.h online) {
        this.a.a(online);
    }

    public final synchronized void a(com.umeng.a.a.m error) {
        this.a.a(error);
    }

    public final synchronized void a(String eventId, String label) {
        this.a.a(new com.umeng.a.a.e(eventId, label));
    }

    public final void b(Context context) {
        String sessionId = com.umeng.common.b_2.a(context);
        JSONObject history = m.a(context, sessionId);
        if(history != null && history.length() != 0) {
            com.umeng.a.a.i cached = new com.umeng.a.a.i();
            cached.b(history);
            synchronized(this) {
                this.a.a(cached);
            }
        }
    }

    public final boolean b() {
        return this.a.b() > this.d;
    }

    public final boolean c() {
        return this.a.a();
    }

    public final synchronized JSONObject d() {
        JSONObject result;

        try {
            result = new JSONObject();
            this.a.a(result);
        } catch (Exception ex) {
            // Any failure returns null, so callers must handle a null result.
            Log.d("MobclickAgent", "", ex);
            result = null;
        }

        return result;
    }

    public final synchronized void e() {
        this.a.c();
    }
}
