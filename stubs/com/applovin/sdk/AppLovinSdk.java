// Stand-in for the AppLovin SDK's instance. No ad network is reached: every AppLovin load answers
// later on the main looper and fills only when the user has consented (the last
// AppLovinPrivacySettings.setHasUserConsent given true); otherwise it fails with code 204 (no fill).
// A show reports displayed, then hidden (rewarded: displayed, the verified reward, then hidden).
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AppLovinSdk {
    private static final AppLovinSdk instance = new AppLovinSdk();

    public static AppLovinSdk getInstance(Context context) {
        return instance;
    }

    /** Answers a load with the fill rule above. */
    public static void load(final AppLovinAdLoadListener listener, final AppLovinAd[] slot) {
        final boolean fill = AppLovinPrivacySettings.hasUserConsent;
        post(new Runnable() {
            public void run() {
                if (fill) {
                    slot[0] = new AppLovinAd();
                    listener.adReceived(slot[0]);
                } else {
                    listener.failedToReceiveAd(204);
                }
            }
        });
    }

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
