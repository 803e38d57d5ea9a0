// Stand-in for the Facebook sign-in screen and web dialogs (the service is not rebuilt): the
// stand-in user accepts at once. A test or the example that answers startActivityForResult
// itself gets the same answer from result(the started intent, accepted or not).
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.internal.NativeProtocol;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

import sdk.AccessToken;
import sdk.GraphService;

public class FacebookActivity extends Activity {
    private static final String PERMISSIONS = "permissions";
    public static final String PARAMS = "params";

    public static Intent loginIntent(Context context, Collection<String> permissions) {
        return new Intent(context, FacebookActivity.class).putStringArrayListExtra(PERMISSIONS, new ArrayList<>(permissions));
    }

    public static Intent dialogIntent(Context context, UUID callId, Bundle params) {
        Bundle bridge = new Bundle();
        bridge.putString("action_id", callId.toString());
        return new Intent(context, FacebookActivity.class).putExtra(NativeProtocol.BRIDGE_ARGS, bridge).putExtra(NativeProtocol.PROTOCOL_VERSION, NativeProtocol.VERSION).putExtra(PARAMS, params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, result(getIntent(), true));
        finish();
    }

    /**
     * The screen's answer: a sign-in gives a token for the stand-in user granting the asked
     * permissions; a dialog answers for its call, sending the requests when accepted unless the
     * call carries an error.
     */
    public static Intent result(Intent started, boolean accepted) {
        Intent data = new Intent();
        ArrayList<String> permissions = started.getStringArrayListExtra(PERMISSIONS);
        if (permissions != null) {
            if (accepted) {
                AccessToken token = GraphService.signIn(permissions);
                data.putExtra("access_token", token.token).putExtra("app_id", token.appId).putExtra("user_id", token.userId)
                        .putStringArrayListExtra(PERMISSIONS, permissions).putExtra("expires", token.expires);
            }
            return data;
        }
        Bundle bridge = new Bundle(started.getBundleExtra(NativeProtocol.BRIDGE_ARGS));
        data.putExtra(NativeProtocol.BRIDGE_ARGS, bridge).putExtra(NativeProtocol.PROTOCOL_VERSION, NativeProtocol.getProtocolVersionFromIntent(started));
        if (accepted && !bridge.containsKey("error")) {
            data.putExtra("com.facebook.platform.protocol.RESULT_ARGS", GraphService.sendRequests(started.getBundleExtra(PARAMS)));
        }
        return data;
    }

    /** The token a sign-in result carries, or null. */
    public static AccessToken token(Intent data) {
        if (data == null || data.getStringExtra("access_token") == null) {
            return null;
        }
        return new AccessToken(data.getStringExtra("access_token"), data.getStringExtra("app_id"), data.getStringExtra("user_id"),
                data.getStringArrayListExtra(PERMISSIONS), data.getLongExtra("expires", 0));
    }
}
