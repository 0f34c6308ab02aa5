// Stand-in for com.umeng.common.a_2, the log of the old analytics SDK build that com/umeng/a/h.java
// belongs to (no served jar holds it): writes to android.util.Log.
package com.umeng.common;

import android.util.Log;

public final class a_2 {
    public static void b(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void b(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
