// Stand-in for the Facebook SDK's share result processor base: it holds the dialog's callback.
package com.facebook.share.internal;

import sdk.ResultCallback;

public class ResultProcessor {
    public final ResultCallback appCallback;

    public ResultProcessor(ResultCallback callback) {
        this.appCallback = callback;
    }
}
