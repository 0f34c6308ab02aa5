/*
 * Runs f.access$100 for its owner while holding the lock on the owner's b field, using the
 * application context rather than the passed one. Exceptions are only logged; an Error is logged
 * and then m.d is tried, with any exception from it printed.
 */
package com.umeng.a;

import android.content.Context;

final class h implements Runnable {
    final f a;
    private Context b;

    h(f owner, Context context) {
        this.a = owner;
        this.b = context.getApplicationContext();
    }

    @Override
    public final void run() {
        try {
            synchronized(this.a.b) {
                f.access$100(this.a, this.b);
            }
        } catch (Exception ex) {
            com.umeng.common.a_2.b("MobclickAgent", "Exception occurred in ReportMessageHandler", ex);
        } catch (Error err) {
            com.umeng.common.a_2.b("MobclickAgent", "Error : " + err.getMessage());

            try {
                m.d(this.b);
            } catch (Exception inner) {
                inner.printStackTrace();
            }
        }

    }
}
