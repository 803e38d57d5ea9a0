package com.nosixfive.gamenative;

import com.nosixfive.anative.AdConfig;

/**
 * The activity that the ads SDK starts in; the ads module reads it from this$0.
 */
public class GameNativeActivity$AdsHostImpl implements AdConfig.AdsHost {
    public final GameNativeActivity this$0;

    public GameNativeActivity$AdsHostImpl(GameNativeActivity activity) {
        this.this$0 = activity;
    }
}
