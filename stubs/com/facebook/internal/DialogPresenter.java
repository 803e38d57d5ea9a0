// Stand-in for the Facebook SDK's dialog helper: setupAppCallForValidationError turns a call into
// one whose screen answers with the error at once.
package com.facebook.internal;

import android.os.Bundle;

import com.facebook.FacebookException;

public final class DialogPresenter {
    public static void setupAppCallForValidationError(AppCall call, FacebookException exception) {
        Bundle error = new Bundle();
        error.putString("error_description", exception.getMessage());
        call.getRequestIntent().getBundleExtra(NativeProtocol.BRIDGE_ARGS).putBundle("error", error);
    }
}
