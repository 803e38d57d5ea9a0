package app.share.callback;

import com.facebook.share.internal.b_2;

import sdk.ResultCallback;

/**
 * Success results go to callback2; the first callback is handed to the superclass.
 */
public class ShareCallbackHolder extends b_2 {
    public final ResultCallback callback;

    public ShareCallbackHolder(ShareRequest request, ResultCallback callback, ResultCallback callback2) {
        super(callback);
        this.callback = callback2;
    }
}
