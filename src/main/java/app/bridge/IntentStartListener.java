/*
 * Launches the Intent from a successful task with request code 20000; unlike
 * AchievementIntentListener, it keeps no request id and sends no status.
 */
package app.bridge;

import android.content.Intent;

import com.google.android.gms.tasks.OnSuccessListener;

public class IntentStartListener implements OnSuccessListener {
    public final GamesMessageHandler owner;

    public IntentStartListener(GamesMessageHandler owner) {
        this.owner = owner;
    }

    public void onSuccess(Object obj) {
        owner.nativeBridge.activity.startActivityForResult((Intent) obj, 20000);
    }
}
