/*
 * Loads and shows an AdMob interstitial for the mediator. load() requests an ad and reports the
 * outcome with notifyDone(), and present() shows the held ad or reports notifyShowing(false, 0) at
 * once. AdmobIntCallback relays the later full-screen events.
 */
package com.lanrano.ads;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import ads.mediation.AdUnit;
import ads.mediation.BannerAdapter;
import ads.mediation.InterstitialAdapter;
import ads.mediation.Mediator;

public class AdmobInt extends InterstitialAdapter {

	@Override
	public boolean canShow(Activity activity) {
		return BannerAdapter.getOSVersion()>=Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	@Override
	public void load(Activity activity) {
		AdRequest.Builder builder = new AdRequest.Builder();
		// When the consent flag is true, the request carries the npa extra, asking for
		// non-personalized ads.
		if(consent) {
			Bundle extras = new Bundle();
			extras.putString("npa", "1");
			builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
		}
		InterstitialAd.load(activity, adUnit.unitId, builder.build(), new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd ad) {
				interstitialAd = ad;
				// The callback is attached before notifyDone(), so any later show of this ad
				// reports through notifyShowing().
				interstitialAd.setFullScreenContentCallback(new AdmobIntCallback(AdmobInt.this));
				notifyDone(true);
			}

			@Override
			public void onAdFailedToLoad(LoadAdError error) {
				notifyDone(false); 
			}
		});
	}

	@Override
	public void present(Activity activity) {
		if(interstitialAd!=null) {
			interstitialAd.show(activity);
			// Each loaded ad is shown once; clearing it means load() must run again before the
			// next present().
			interstitialAd = null;
		} else {
			// With no loaded ad, the mediator still gets a not-showing result rather than waiting.
			notifyShowing(false, 0);
		}
	}

	public AdmobInt(AdUnit unit, Mediator mediator) {
		super(unit, mediator);
	}

	public InterstitialAd interstitialAd;
}
