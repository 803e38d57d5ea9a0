// Stand-in for the Facebook SDK's dialog helper: o() turns a call into one whose screen answers
// with the error at once.
package com.facebook.internal;

import android.os.Bundle;

import com.facebook.FacebookException;

public final class f_2 {
    public static void o(a_2 call, FacebookException exception) {
        Bundle error = new Bundle();
        error.putString("error_description", exception.getMessage());
        call.c().getBundleExtra(y_2.BRIDGE_ARGS).putBundle("error", error);
    }
}
