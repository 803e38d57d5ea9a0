/*
 * Resolves a player's icon (type 1) or hi-res image (type 2) to a Drawable and hands it to the
 * callback, which is cast to AvatarLoadCallback, so callers must pass that type. The last loaded
 * image and its URL are kept in static fields shared by every instance. A repeat request for the
 * same URL is then answered from that cache without loading.
 */
package app.bridge;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.Player;

public class PlayerIconLoader {
    public static Drawable iconDrawable;
    public static String iconUrl;

    public interface PlayerIconCallback {
    }

    public PlayerIconLoader(int imgType, Player player, Context context, PlayerIconCallback callback) {
        Uri imgUri;

        // Any other type, or a player without the requested image, gets onIconLoaded(null).
        switch (imgType) {
            case 1:
                imgUri = player.hasIconImage() ? player.getIconImageUri() : null;
                break;

            default:
                if (imgType != 2) {
                    ((AvatarLoadCallback) callback).onIconLoaded(null);
                    return;
                }
                imgUri = player.hasHiResImage() ? player.getHiResImageUri() : null;
                break;
        }

        if (imgUri == null) {
            ((AvatarLoadCallback) callback).onIconLoaded(null);
        } else if (iconUrl == null || iconDrawable == null || !iconUrl.equals(imgUri.toString())) {
            ImageManager.create(context).loadImage(new ImgLoadCallback(callback), imgUri);
        } else {
            ((AvatarLoadCallback) callback).onIconLoaded(iconDrawable);
        }
    }

    private class ImgLoadCallback implements ImageManager.OnImageLoadedListener {
        private final PlayerIconCallback callback;

        ImgLoadCallback(PlayerIconCallback pic) {
            callback = pic;
        }

        @Override
        public void onImageLoaded(Uri uri, Drawable drawable, boolean z) {
            // Every finished load overwrites the single shared cache entry with whatever drawable
            // arrived.
            PlayerIconLoader.iconUrl = uri.toString();
            PlayerIconLoader.iconDrawable = drawable;
            ((AvatarLoadCallback) callback).onIconLoaded(drawable);
        }
    }
}
