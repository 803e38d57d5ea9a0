// Stand-in for the Facebook SDK's app call: one dialog started for a result. a() its id, b() its
// request code, c() the intent that starts it, d() marks it the pending call (static d).
package com.facebook.internal;

import android.content.Intent;

import java.util.UUID;

public class a_2 {
    public static final a_3 d = new a_3();

    private final UUID id;
    private final int requestCode;
    private final Intent intent;

    public a_2(UUID id, int requestCode, Intent intent) {
        this.id = id;
        this.requestCode = requestCode;
        this.intent = intent;
    }

    public UUID a() {
        return id;
    }

    public int b() {
        return requestCode;
    }

    public Intent c() {
        return intent;
    }

    public void d() {
        d.b(this);
    }

    /** The one pending call, whose result is awaited. */
    public static class a_3 {
        private a_2 pending;

        public synchronized a_2 a() {
            return pending;
        }

        public synchronized void b(a_2 call) {
            pending = call;
        }
    }
}
