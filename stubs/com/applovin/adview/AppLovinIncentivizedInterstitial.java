// Stand-in for the AppLovin SDK's rewarded ad: preload answers by the rule in AppLovinSdk; show
// displays the loaded ad once: displayed, the reward verified (the stand-in's video always plays to
// the end), then hidden.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;

public class AppLovinIncentivizedInterstitial {
    private final AppLovinAd[] loaded = new AppLovinAd[1];

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    public void preload(AppLovinAdLoadListener listener) {
        AppLovinSdk.load(listener, loaded);
    }

    public boolean isAdReadyToDisplay() {
        return loaded[0] != null;
    }

    // playbackListener: the video playback listener, which the app doesn't set.
    public void show(Context context, final AppLovinAdRewardListener rewardListener, Object playbackListener, final AppLovinAdDisplayListener displayListener) {
        final AppLovinAd ad = loaded[0];
        loaded[0] = null;
        if (ad == null) {
            return;
        }
        AppLovinSdk.post(new Runnable() {
            public void run() {
                displayListener.adDisplayed(ad);
                rewardListener.userRewardVerified(ad, new HashMap<String, String>());
            }
        });
        AppLovinSdk.post(new Runnable() {
            public void run() {
                displayListener.adHidden(ad);
            }
        });
    }
}
