package com.lanrano.ads;

import android.content.Context;
import android.os.Handler;

import com.applovin.sdk.AppLovinPrivacySettings;

import ads.mediation.AdUnit;
import ads.mediation.BannerAdapter;

public class AppLovin extends BannerAdapter {

	@Override
	public void setNPA(boolean toggle) {
		// The flag is inverted: toggle true records that the user has not given consent.
		AppLovinPrivacySettings.setHasUserConsent(!toggle, getContext());
	}

	// Public methods.
	public AppLovin(Context context, AdUnit unit, Handler handler) {
		super(context, unit, handler);
	}
	
	@Override
	public boolean isReady() {
		return true;
	}
}
