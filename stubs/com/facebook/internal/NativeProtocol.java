// Stand-in for the Facebook SDK's platform protocol: how a dialog's result intent carries its
// call id, error and result arguments (the bridge arguments).
package com.facebook.internal;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;

import java.util.UUID;

public final class NativeProtocol {
    public static final String BRIDGE_ARGS = "com.facebook.platform.protocol.BRIDGE_ARGS";
    public static final String PROTOCOL_VERSION = "com.facebook.platform.protocol.PROTOCOL_VERSION";
    // from this version on, results are nested under RESULT_ARGS
    public static final int VERSION = 2;

    public static Bundle getBridgeArgumentsFromIntent(Intent intent) {
        return intent.getBundleExtra(BRIDGE_ARGS);
    }

    /**
     * This stub reads the call id from the bridge arguments whatever the intent's protocol
     * version, while the SDK takes it from a separate call-id extra on intents of protocol
     * versions before the bucketed one.
     */
    public static UUID getCallIdFromIntent(Intent intent) {
        Bundle args = intent == null ? null : getBridgeArgumentsFromIntent(intent);
        String id = args == null ? null : args.getString("action_id");
        try {
            return id == null ? null : UUID.fromString(id);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static FacebookException getExceptionFromErrorData(Bundle error) {
        if (error == null) {
            return null;
        }
        String type = error.getString("error_type", error.getString("com.facebook.platform.status.ERROR_TYPE"));
        String message = error.getString("error_description", error.getString("com.facebook.platform.status.ERROR_DESCRIPTION"));
        if ("UserCanceled".equalsIgnoreCase(type)) {
            return new FacebookOperationCanceledException(message);
        }
        return new FacebookException(message);
    }

    public static int getProtocolVersionFromIntent(Intent intent) {
        return intent.getIntExtra(PROTOCOL_VERSION, 0);
    }

    public static boolean isVersionCompatibleWithBucketedIntent(int version) {
        return version >= VERSION;
    }
}
