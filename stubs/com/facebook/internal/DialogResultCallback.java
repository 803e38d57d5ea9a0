// Stand-in for the Facebook SDK's registry result callback of dialogs: hands the result to the
// callback manager under the call's request code (registry branch only).
package com.facebook.internal;

import android.content.Intent;
import android.util.Pair;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import kotlin.jvm.internal.Ref;

import sdk.CallbackManager;

public class DialogResultCallback implements ActivityResultCallback<Pair<Integer, Intent>> {
    private final CallbackManager manager;
    private final int requestCode;

    public DialogResultCallback(CallbackManager manager, int requestCode, Ref.ObjectRef<ActivityResultLauncher<Intent>> launcher) {
        this.manager = manager;
        this.requestCode = requestCode;
    }

    @Override
    public void onActivityResult(Pair<Integer, Intent> result) {
        if (manager != null) {
            manager.onActivityResult(requestCode, result.first, result.second);
        }
    }
}
