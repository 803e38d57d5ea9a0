/*
 * Launches the Intent from a successful task with request code 30000, then reports status 1 under
 * message type 29 for the stored request id.
 */
package app.bridge;

import android.content.Intent;

import com.google.android.gms.tasks.OnSuccessListener;

public class AchievementIntentListener implements OnSuccessListener {
    public final int requestId;
    public final GamesMessageHandler owner;

    public void onSuccess(Object obj) {
        owner.nativeBridge.activity.startActivityForResult((Intent) obj, 30000);
        owner.sendStatus(29, requestId, 1);
    }

    public AchievementIntentListener(GamesMessageHandler owner, int requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }
}
