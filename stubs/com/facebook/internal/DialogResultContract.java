// Stand-in for the Facebook SDK's activity-result contract of dialogs: compile surface for the
// registry branch, which HostActivity (no registry owner) doesn't take.
package com.facebook.internal;

import android.content.Intent;
import android.util.Pair;

import androidx.activity.result.contract.ActivityResultContract;

public class DialogResultContract extends ActivityResultContract<Intent, Pair<Integer, Intent>> {
}
