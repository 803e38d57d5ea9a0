// Stand-in for the Play Games Services entry: the clients of the signed-in player. Nothing is
// fetched; the player, achievements and scores are held in memory, set by one call to signIn.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.leaderboard.LeaderboardScore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PlayGames {
    static Player player;
    static List<Achievement> achievements = new ArrayList<>();
    static Map<String, LeaderboardScore> scores = new HashMap<>();

    private PlayGames() {
    }

    /**
     * Sets who is signed in, with the player's achievements and scores by leaderboard id. A null
     * player signs out, and every call then fails.
     */
    public static void signIn(Player p, List<Achievement> a, Map<String, LeaderboardScore> s) {
        player = p;
        achievements = new ArrayList<>(a);
        scores = new HashMap<>(s);
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        return new AchievementsClient();
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
        return new LeaderboardsClient();
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient();
    }

    static Exception signedOut() {
        return player == null ? new IllegalStateException("not signed in") : null;
    }
}
