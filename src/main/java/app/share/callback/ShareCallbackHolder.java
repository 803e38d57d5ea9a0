package app.share.callback;

import com.facebook.share.internal.ResultProcessor;

import sdk.ResultCallback;

/**
 * Success results go to successCallback; the first callback is handed to the superclass.
 */
public class ShareCallbackHolder extends ResultProcessor {
    public final ResultCallback callback;

    public ShareCallbackHolder(ShareRequest request, ResultCallback callback, ResultCallback successCallback) {
        super(callback);
        this.callback = successCallback;
    }
}
