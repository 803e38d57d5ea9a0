// Stand-in for Play Games Services: the signed-in player and the URIs of the player's images
// (null when the player has no such image).
package com.google.android.gms.games;

import android.net.Uri;

public class Player {
    private final Uri iconImageUri;
    private final Uri hiResImageUri;

    public Player(Uri iconImageUri, Uri hiResImageUri) {
        this.iconImageUri = iconImageUri;
        this.hiResImageUri = hiResImageUri;
    }

    public boolean hasIconImage() {
        return iconImageUri != null;
    }

    public Uri getIconImageUri() {
        return iconImageUri;
    }

    public boolean hasHiResImage() {
        return hiResImageUri != null;
    }

    public Uri getHiResImageUri() {
        return hiResImageUri;
    }
}
