package app.share;

import com.facebook.FacebookException;

import app.bridge.ServiceResultListener;
import app.share.callback.ShareRequest;

import game.social.GamingController;

import sdk.ResultCallback;

/**
 * The result callback of a game request: passes the request id and recipients on, or an empty
 * reply on cancel, or the error text.
 */
public class ShareResultProcessor implements ResultCallback {
    public final ServiceResultListener listener;

    public ShareResultProcessor(GamingController controller, ServiceResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object obj) {
        ShareRequest.Result result = (ShareRequest.Result) obj;
        this.listener.sendResult(result.requestId, result.recipients, null);
    }

    @Override
    public void onCancel() {
        this.listener.sendResult(null, null, null);
    }

    @Override
    public void onError(FacebookException facebookException) {
        this.listener.sendResult(null, null, facebookException.getMessage());
    }
}
