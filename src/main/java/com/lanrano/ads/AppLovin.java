/*
 * Hosts an AppLovin banner in this adapter's frame layout. setupLayout() builds and loads the view
 * and turns its load listener into reportLoad() calls, release() removes and destroys it, and
 * setNPA() maps the flag onto AppLovin's global consent setting.
 */
package com.lanrano.ads;

import android.content.Context;
import android.os.Handler;
import android.widget.FrameLayout;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinPrivacySettings;

import ads.mediation.AdUnit;
import ads.mediation.BannerAdapter;
import ads.mediation.BannerHandler;

public class AppLovin extends BannerAdapter {
	public AppLovinAdView adView;

	@Override
	public void setNPA(boolean toggle) {
		// The flag is inverted: setNPA(true) sets user consent to false, and setNPA(false) sets it
		// to true.
		AppLovinPrivacySettings.setHasUserConsent(!toggle, getContext());
	}

	@Override
	public void setupLayout(boolean npa) {
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		try {
			adView = new AppLovinAdView(AppLovinAdSize.BANNER, getContext());
			adView.setAdLoadListener(new AppLovinAdLoadListener() {
				@Override
				public void failedToReceiveAd(int errorCode) {
					// As in Admob: one result per setup reaches the handler.
					reportLoad(BannerHandler.SACTION_FAILURE);
				}

				@Override
				public void adReceived(AppLovinAd ad) {
					reportLoad(BannerHandler.SACTION_SHOW);
				}
			});
			addView(adView);
			// The outcome arrives later through the load listener above.
			adView.loadNextAd();
		} catch(Exception e) {
			reportLoad(BannerHandler.SACTION_FAILURE);
		}
	}

	@Override
	public void release() {
		if(adView != null) {
			try {
				removeView(adView);
			} catch(Exception e) {}
			adView.destroy();
			adView = null;
		}
		// Cleared even when no view was built.
		adapterActive = false;
	}

	// Public methods.
	public AppLovin(Context context, AdUnit unit, Handler handler) {
		super(context, unit, handler);
	}
	
	@Override
	public boolean isReady() {
		// Unlike Admob, no OS version check applies.
		return true;
	}
}
