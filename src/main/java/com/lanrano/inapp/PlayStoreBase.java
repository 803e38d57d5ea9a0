/*
 * Holds the StoreListener that billing callbacks report to, and a static SDK level cache that
 * isApiSupported fills.
 */
package com.lanrano.inapp;

public abstract class PlayStoreBase 
{
    public static int sdkVersion;

    public Store.StoreListener listener;
}
