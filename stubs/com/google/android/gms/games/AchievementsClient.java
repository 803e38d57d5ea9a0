// Stand-in for Play Games Services: the signed-in player's achievements and their screen.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;

/**
 * load takes no forceReload flag here and reads achievements from memory.
 */
public class AchievementsClient {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    public Task<AnnotatedData<AchievementBuffer>> load() {
        Exception e = PlayGames.signedOut();
        return new Task<>(e == null ? new AnnotatedData<>(new AchievementBuffer(PlayGames.achievements)) : null, e);
    }

    public Task<Intent> getAchievementsIntent() {
        Exception e = PlayGames.signedOut();
        return new Task<>(e == null ? new Intent(ACTION_SHOW_ACHIEVEMENTS) : null, e);
    }
}
