/*
 * Static front for one shared c instance, which the class initializer registers with a b_2 before
 * any call; each method forwards its arguments to that c.
 */
package com.umeng.a;

import android.content.Context;

public final class a_2 {
    private static final c a;
    private static final com.umeng.a.b.b_2 b;

    static {
        a = new c();
        b = new com.umeng.a.b.b_2();
        b.a(a);
    }

    public static void a(Context context) {
        a.a(context);
    }

    public static void a(Context context, String eventId) {
        a.a(context, eventId);
    }

    public static void b(Context context) {
        a.b(context);
    }
}
