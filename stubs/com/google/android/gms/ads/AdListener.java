// Stand-in for the Google Mobile Ads SDK's banner listener: told once per load whether it filled.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
