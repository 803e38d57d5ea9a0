// Stand-in for the Facebook SDK's share result processor base: a holds the dialog's callback.
package com.facebook.share.internal;

import sdk.ResultCallback;

public class b_2 {
    public final ResultCallback a;

    public b_2(ResultCallback callback) {
        this.a = callback;
    }
}
