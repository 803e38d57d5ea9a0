// Stand-in for the Google Play services image loader: answers later on the main looper with a
// solid-colour drawable made from the uri (no network).
package com.google.android.gms.common.images;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class ImageManager {
    public interface OnImageLoadedListener {
        void onImageLoaded(Uri uri, Drawable drawable, boolean isRequestedDrawable);
    }

    public static ImageManager create(Context context) {
        return new ImageManager();
    }

    public void loadImage(final OnImageLoadedListener listener, final Uri uri) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onImageLoaded(uri, new ColorDrawable(0xFF000000 | uri.toString().hashCode()), true);
            }
        });
    }
}
