package app.bridge;

import android.graphics.drawable.Drawable;

/**
 * The callback PlayerIconLoader answers: the player's image, or null when there is none.
 */
public interface AvatarLoadCallback extends PlayerIconLoader.PlayerIconCallback {
    void onIconLoaded(Drawable drawable);
}
