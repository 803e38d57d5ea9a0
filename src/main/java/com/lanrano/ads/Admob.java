/*
 * Hosts a standard-size AdMob banner inside this adapter's frame layout for the banner mediation
 * layer. setupLayout() builds the AdView, wires a listener that turns load success or failure into
 * reportLoad() calls, adds the view and starts the request. release() tears that view down and
 * clears adapterActive. onPause() and onResume() forward the host lifecycle to whichever view is
 * current, and isReady() gates the network on OS version.
 */
package com.lanrano.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import ads.mediation.AdUnit;
import ads.mediation.BannerAdapter;
import ads.mediation.BannerHandler;

public class Admob extends BannerAdapter {
	public AdView adView;
	
	public static final int FLAG_DEFAULT = 0;

	@Override
	public void setNPA(boolean toggle) {
		// NPA can be set on individual banners in setupLayout().
	}

	@Override
	public void setupLayout(boolean npa) {
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		try {
			// The context must be an Activity; otherwise the cast throws and the catch block
			// reports a failure instead of crashing.
			adView = new AdView((Activity) getContext());
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(adUnit.unitId);
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(LoadAdError error) {
					// Only one result per setup reaches the handler, whether it comes from a
					// listener or the catch block.
					reportLoad(BannerHandler.SACTION_FAILURE);
				}

				@Override
				public void onAdLoaded() {
					// Later loads of the same view are not reported.
					reportLoad(BannerHandler.SACTION_SHOW);
				}
			});
			addView(adView);
			AdRequest.Builder builder = new AdRequest.Builder();
			if(npa) {
				Bundle extras = new Bundle();
				// An "npa" extra of "1" asks AdMob for non-personalized ads; without it the
				// request uses default targeting.
				extras.putString("npa", "1");
				builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
			}
			adView.loadAd(builder.build());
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
			// Detaching the listener before destroy() keeps a late load result from reaching
			// reportLoad() after release.
			adView.setAdListener(null);
			adView.destroy();
			adView = null;
		}
		adapterActive = false;
	}
	
	// ------------------------------------------------------------------------------------
	// Public methods.
	// ------------------------------------------------------------------------------------

	@Override
	public boolean isReady() {
		// Passes only on API level 14 or newer.
		return getOSVersion()>=Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}
	
	public Admob(Context context, AdUnit unit, Handler handler) {
		super(context, unit, handler);
	}
	
	@Override
	public void onPause() {
		if(adView!=null) adView.pause();
	}
	
	@Override
	public void onResume() {
		if(adView!=null) adView.resume();
	}
	
	public static interface AdmobCallback { }
}
