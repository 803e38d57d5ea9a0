/*
 * Reports a leaderboard score load as message 19. On success it sends JSON with the raw score "s"
 * and rank "r" and status 1; otherwise it sends status 2 with no data.
 */
package app.bridge;

import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreResultListener implements OnCompleteListener, OnFailureListener {
    public final int requestId;
    public final GamesMessageHandler owner;

    public ScoreResultListener(GamesMessageHandler owner, int requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    public void onComplete(Task task) {
        if (task.isSuccessful()) {
            JSONObject json = new JSONObject();
            try {
                // A successful task with no score yields 0 for both fields rather than an error.
                json.putOpt("s", ((AnnotatedData) task.getResult()).get() == null ? Long.valueOf(0) : Long.valueOf(((LeaderboardScore) ((AnnotatedData) task.getResult()).get()).getRawScore()));
                json.putOpt("r", ((AnnotatedData) task.getResult()).get() == null ? Long.valueOf(0) : Long.valueOf(((LeaderboardScore) ((AnnotatedData) task.getResult()).get()).getRank()));
            } catch (JSONException e) {
            }
            owner.sendNativeMessage(19, requestId, 1, 0, json);
            return;
        }
        owner.sendNativeMessage(19, requestId, 2, 0, null);
    }

    /**
     * onFailure replies under message type 29, not the 19 used by onComplete.
     */
    public void onFailure(Exception e) {
        owner.sendStatus(29, requestId, 2);
    }
}
