package com.lanrano.ads;

import android.app.Activity;
import android.os.Build;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;

import ads.mediation.AdUnit;
import ads.mediation.BannerAdapter;
import ads.mediation.InterstitialAdapter;
import ads.mediation.Mediator;

public class AppLovinInt extends InterstitialAdapter {
	
	@Override
	public boolean canShow(Activity activity) {
		return BannerAdapter.getOSVersion()>=Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	@Override
	public void setConsent(Activity activity, boolean toggle) {
		consent = toggle;
		// Same inversion as the banner: toggle true records no user consent.
		AppLovinPrivacySettings.setHasUserConsent(!toggle, activity);
	}

	@Override
	public void load(Activity activity) {
		// The dialog and its listeners are built only when none exists; present() clears it, so
		// the next load() builds a new one.
		if(dialog==null) {
			dialog = AppLovinInterstitialAd.create(
					AppLovinSdk.getInstance(activity), activity);
			dialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
				
				@Override
				public void adHidden(AppLovinAd ad) {
					// Hiding reports shown false with outcome 0; adDisplayed reports shown true.
					notifyShowing(false, 0);
				}
				
				@Override
				public void adDisplayed(AppLovinAd ad) {
					notifyShowing(true, 0);
				}
			});
			dialog.setAdLoadListener(new AppLovinAdLoadListener() {
								
				@Override
				public void failedToReceiveAd(int errorCode) {
					// A dialog that got no fill is dropped, so the next load() builds and loads a new one.
					dialog = null;
					notifyDone(false);
				}
				
				@Override
				public void adReceived(AppLovinAd ad) {
					notifyDone(true);
				}
			});
		}
	}
	
	@Override
	public void destroy() {
		dialog = null;
	}

	@Override
	public void present(Activity activity) {
		// With no dialog, nothing is shown and no outcome is reported.
		if(dialog!=null) {
			dialog.show();
			dialog = null;
		}
	}

	public AppLovinInt(AdUnit unit, Mediator mediator) {
		super(unit, mediator);
	}

	public AppLovinInterstitialAdDialog dialog;
}
