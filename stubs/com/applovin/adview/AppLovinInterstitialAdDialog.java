// Stand-in for the AppLovin SDK's interstitial: it loads once it has a load listener, as the SDK
// preloads, filled or not by the rule in AppLovinSdk; show displays the loaded ad once (displayed,
// then hidden) and does nothing without one.
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAdDialog {
    private final AppLovinAd[] loaded = new AppLovinAd[1];
    private AppLovinAdDisplayListener displayListener;

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        AppLovinSdk.load(listener, loaded);
    }

    public void show() {
        final AppLovinAd ad = loaded[0];
        loaded[0] = null;
        if (ad == null || displayListener == null) {
            return;
        }
        final AppLovinAdDisplayListener listener = displayListener;
        AppLovinSdk.post(new Runnable() {
            public void run() {
                listener.adDisplayed(ad);
            }
        });
        AppLovinSdk.post(new Runnable() {
            public void run() {
                listener.adHidden(ad);
            }
        });
    }
}
