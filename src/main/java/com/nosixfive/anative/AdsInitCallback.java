package com.nosixfive.anative;

/**
 * Carries the bridge to the ads SDK's start, whose completion finds the ads module through it.
 */
public class AdsInitCallback extends NativeModule {
    public AdsInitCallback(ANative owner) {
        super(owner);
    }
}
