package com.nosixfive.anative;

/**
 * A part of the bridge that reaches the modules through its owner.
 */
public class NativeModule {
    public final ANative owner;

    public NativeModule(ANative owner) {
        this.owner = owner;
    }
}
