package app.bridge;

import android.app.Activity;

import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.nosixfive.anative.ANative;
import com.nosixfive.anative.AdConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Play Games on its own channel. Request types: 20 loads the achievements, 29 opens the
 * achievements screen, 19 loads the player's score on leaderboard "l", 30 opens the screen of
 * leaderboard "l" (no reply).
 */
public class GamesMessageHandler extends BaseNativeModule {
    // Filled by the last achievements load, keyed by achievement id.
    public final Map<String, AchievementState> achievements = new HashMap<>();

    public GamesMessageHandler(int sessionId, ANative nativeBridge, AdConfig config) {
        super(sessionId, nativeBridge, config);
    }

    @Override
    public void handleMessage(int messageType, int requestId, int arg1, int arg2, JSONObject payload) {
        Activity activity = nativeBridge.activity;
        switch (messageType) {
            case 20:
                PlayGames.getAchievementsClient(activity).load()
                        .addOnCompleteListener(new AchievementsLoadListener(this, requestId));
                break;
            case 29:
                // ScoreResultListener's failure path is the one that answers 29 with status 2.
                PlayGames.getAchievementsClient(activity).getAchievementsIntent()
                        .addOnSuccessListener(new AchievementIntentListener(this, requestId))
                        .addOnFailureListener(new ScoreResultListener(this, requestId));
                break;
            case 19:
                PlayGames.getLeaderboardsClient(activity).loadCurrentPlayerLeaderboardScore(payload.optString("l"))
                        .addOnCompleteListener(new ScoreResultListener(this, requestId));
                break;
            case 30:
                PlayGames.getLeaderboardsClient(activity).getLeaderboardIntent(payload.optString("l"))
                        .addOnSuccessListener(new IntentStartListener(this));
                break;
            default:
                break;
        }
    }

    /**
     * Loads the signed-in player's image, type 1 the icon and 2 the hi-res image, for callback.
     * Without a signed-in player the callback gets null, as for a missing image.
     */
    public void loadPlayerImage(final int type, final AvatarLoadCallback callback) {
        final Activity activity = nativeBridge.activity;
        PlayGames.getPlayersClient(activity).getCurrentPlayer().addOnCompleteListener(new OnCompleteListener<Player>() {
            public void onComplete(Task<Player> task) {
                if (task.isSuccessful()) {
                    new PlayerIconLoader(type, task.getResult(), activity, callback);
                } else {
                    callback.onIconLoaded(null);
                }
            }
        });
    }
}
