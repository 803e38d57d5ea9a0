// Stand-in for the Google Mobile Ads SDK entry point. No ad network is reached: every load of this
// SDK answers later on the main looper, and whether it fills is decided by the ad unit id alone:
// an id that is null, empty or contains "fail" gets no fill (LoadAdError 3), any other id fills.
// A show reports shown, then dismissed (rewarded: shown, the reward, then dismissed).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        post(new Runnable() {
            public void run() {
                listener.onInitializationComplete(new InitializationStatus());
            }
        });
    }

    /** The fill rule of every load (see above). */
    public static boolean fills(String adUnitId) {
        return adUnitId != null && !adUnitId.isEmpty() && !adUnitId.contains("fail");
    }

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
