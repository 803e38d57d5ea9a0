package com.nosixfive.anative;

import ads.mediation.AdUnit;

import game.platform.PlatformProvider;

/**
 * What the host activity gives the modules: the ad units of each kind (null for none), the
 * sign-in provider, the notification icon (0 for the default) and the host of the ads SDK.
 */
public class AdConfig {
    public AdUnit[] bannerAds;
    public AdUnit[] interstitialAds;
    public AdUnit[] rewardAds;
    public PlatformProvider adProvider;
    public int notificationIcon;
    public AdsHost adsHost;

    /**
     * The activity that starts the mobile ads SDK once consent is known.
     */
    public interface AdsHost {
    }
}
