// Stand-in for the Facebook SDK's app call: one dialog started for a result, with its id, its
// request code and the intent that starts it; setPending marks it the pending call.
package com.facebook.internal;

import android.content.Intent;

import java.util.UUID;

public class AppCall {
    public static final Companion Companion = new Companion();

    private final UUID id;
    private final int requestCode;
    private final Intent intent;

    public AppCall(UUID id, int requestCode, Intent intent) {
        this.id = id;
        this.requestCode = requestCode;
        this.intent = intent;
    }

    public UUID getCallId() {
        return id;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public Intent getRequestIntent() {
        return intent;
    }

    public void setPending() {
        Companion.setCurrentPendingCall(this);
    }

    /** The one pending call, whose result is awaited. */
    public static class Companion {
        private AppCall pending;

        public synchronized AppCall getCurrentPendingCall() {
            return pending;
        }

        public synchronized void setCurrentPendingCall(AppCall call) {
            pending = call;
        }
    }
}
