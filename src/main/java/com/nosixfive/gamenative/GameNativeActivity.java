package com.nosixfive.gamenative;

import ads.mediation.AdUnit;

import app.host.HostActivity;

import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.lanrano.ads.Admob;
import com.lanrano.ads.AdmobInt;
import com.lanrano.ads.AdmobReward;
import com.lanrano.ads.AppLovin;
import com.lanrano.ads.AppLovinInt;
import com.lanrano.ads.AppLovinReward;
import com.nosixfive.anative.AdConfig;

import game.social.GamingController;
import game.social.LoginCallback;

import sdk.AccessToken;
import sdk.SdkState;

/**
 * The launcher activity: AdMob first, then AppLovin, for each kind of ad, and Facebook for
 * sign-in. The unit ids are placeholders to be replaced with the game's own.
 */
public class GameNativeActivity extends HostActivity {

    @Override
    protected AdConfig createAdConfig() {
        SdkState.INSTANCE.start(getApplication());
        AdConfig config = new AdConfig();
        config.bannerAds = new AdUnit[]{new AdUnit(Admob.class, "ca-app-pub-banner"), new AdUnit(AppLovin.class, "applovin-banner")};
        config.interstitialAds = new AdUnit[]{new AdUnit(AdmobInt.class, "ca-app-pub-interstitial"), new AdUnit(AppLovinInt.class, "applovin-interstitial")};
        config.rewardAds = new AdUnit[]{new AdUnit(AdmobReward.class, "ca-app-pub-rewarded"), new AdUnit(AppLovinReward.class, "applovin-rewarded")};
        GamingController controller = new GamingController();
        controller.activity = this;
        controller.pictureSize = 128;
        CallbackManagerImpl callbackManager = new CallbackManagerImpl();
        controller.callbackManager = callbackManager;
        LoginManager.getInstance().registerCallback(callbackManager, new LoginCallback(controller));
        // The profile of a user still signed in from an earlier run loads at once.
        controller.fetchProfile(AccessToken.getCurrentAccessToken(), null);
        config.adProvider = controller;
        config.notificationIcon = android.R.drawable.ic_popup_reminder;
        config.adsHost = new AdsHostImpl(this);
        return config;
    }

    /**
     * Hands the ads module the activity that the ads SDK starts in.
     */
    public static class AdsHostImpl implements AdConfig.AdsHost {
        public final GameNativeActivity activity;

        public AdsHostImpl(GameNativeActivity activity) {
            this.activity = activity;
        }
    }
}
