// Stand-in for the Facebook SDK's game request dialog: the activity, the mode handlers, the request
// code and the callback manager. The native mode declines (no Facebook app here); the web
// mode makes an app call whose intent starts the stand-in dialog screen, FacebookActivity.
package app.share;

import android.app.Activity;
import android.os.Bundle;

import app.share.callback.ShareRequest;

import com.facebook.FacebookActivity;
import com.facebook.FacebookException;
import com.facebook.internal.AppCall;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import sdk.CallbackManager;

public class RequestDialog extends ShareRequest {
    public static final int REQUEST_CODE = 0xface + 9;

    public final Activity activity;
    public List<ModeHandler> modeHandlers;
    public CallbackManager callbackManager;

    public RequestDialog(Activity activity) {
        super(REQUEST_CODE);
        this.activity = activity;
    }

    public Activity getActivityContext() {
        return activity;
    }

    /** A new app call whose intent starts the dialog screen. */
    public AppCall createBaseAppCall() {
        UUID id = UUID.randomUUID();
        return new AppCall(id, requestCode, FacebookActivity.dialogIntent(activity, id, new Bundle()));
    }

    public abstract class ModeHandler {
        public abstract boolean canShow(GameRequestContent content, boolean isBestEffort);

        public abstract AppCall createAppCall(GameRequestContent content);
    }

    public class PrimaryModeHandler extends ModeHandler {
        @Override
        public boolean canShow(GameRequestContent content, boolean isBestEffort) {
            return false;
        }

        @Override
        public AppCall createAppCall(GameRequestContent content) {
            throw new FacebookException("The Facebook app is not installed");
        }
    }

    public class FallbackModeHandler extends ModeHandler {
        @Override
        public boolean canShow(GameRequestContent content, boolean isBestEffort) {
            return true;
        }

        @Override
        public AppCall createAppCall(GameRequestContent content) {
            AppCall call = RequestDialog.this.createBaseAppCall();
            Bundle params = call.getRequestIntent().getBundleExtra(FacebookActivity.PARAMS);
            params.putString("message", content.message);
            params.putString("data", content.data);
            if (content.recipients != null) {
                params.putStringArrayList("to", new ArrayList<>(content.recipients));
            }
            return call;
        }
    }
}
