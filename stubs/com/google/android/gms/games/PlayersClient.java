// Stand-in for Play Games Services: the signed-in player.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

public class PlayersClient {
    public Task<Player> getCurrentPlayer() {
        return new Task<>(PlayGames.player, PlayGames.signedOut());
    }
}
