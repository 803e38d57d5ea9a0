// Stand-in for Play Games Services: the signed-in player's leaderboard scores and a leaderboard's
// screen.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.tasks.Task;

public class LeaderboardsClient {
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

    /** The data is null when the player has no score on that leaderboard. */
    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(String leaderboardId) {
        Exception e = PlayGames.signedOut();
        return new Task<>(e == null ? new AnnotatedData<>(PlayGames.scores.get(leaderboardId)) : null, e);
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        Exception e = PlayGames.signedOut();
        return new Task<>(e == null ? new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId) : null, e);
    }
}
