// Stand-in for the Facebook SDK's game request dialog: a the activity, b the mode handlers, c the
// request code, d the callback manager. The native mode declines (no Facebook app here); the web
// mode makes an app call whose intent starts the stand-in dialog screen, FacebookActivity.
package app.share;

import android.app.Activity;
import android.os.Bundle;

import app.share.callback.ShareRequest;

import com.facebook.FacebookActivity;
import com.facebook.FacebookException;
import com.facebook.internal.a_2;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import sdk.LoginManager;

public class RequestDialog extends ShareRequest {
    public static final int REQUEST_CODE = 0xface + 9;

    public final Activity a;
    public List<ModeHandler> b;
    public final int c = REQUEST_CODE;
    public LoginManager d;

    public RequestDialog(Activity activity) {
        super(REQUEST_CODE);
        this.a = activity;
    }

    public Activity a() {
        return a;
    }

    /** A new app call whose intent starts the dialog screen. */
    public a_2 b() {
        UUID id = UUID.randomUUID();
        return new a_2(id, c, FacebookActivity.dialogIntent(a, id, new Bundle()));
    }

    public abstract class ModeHandler {
        public abstract boolean a(GameRequestContent content, boolean isBestEffort);

        public abstract a_2 b(GameRequestContent content);
    }

    public class PrimaryModeHandler extends ModeHandler {
        @Override
        public boolean a(GameRequestContent content, boolean isBestEffort) {
            return false;
        }

        @Override
        public a_2 b(GameRequestContent content) {
            throw new FacebookException("The Facebook app is not installed");
        }
    }

    public class FallbackModeHandler extends ModeHandler {
        @Override
        public boolean a(GameRequestContent content, boolean isBestEffort) {
            return true;
        }

        @Override
        public a_2 b(GameRequestContent content) {
            a_2 call = RequestDialog.this.b();
            Bundle params = call.c().getBundleExtra(FacebookActivity.PARAMS);
            params.putString("message", content.message);
            params.putString("data", content.data);
            if (content.recipients != null) {
                params.putStringArrayList("to", new ArrayList<>(content.recipients));
            }
            return call;
        }
    }
}
