package com.lanrano.ads;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.bridge.AdsPresenter;
import callbacks.AdmobInitHandler;

public class AdInitListener implements OnInitializationCompleteListener {
	public final Admob.AdmobCallback callback;
	
	@Override
	public void onInitializationComplete(InitializationStatus status) {
		// callback must be an AdmobInitHandler, and channel 5 of its module's owner must be an
		// AdsPresenter; otherwise these casts throw.
		AdsPresenter presenter = ((AdsPresenter) ((AdmobInitHandler) callback).module
				.owner.getChannel(5));
		// Once the SDK has initialized, consent is marked updated and the NPA setting is applied
		// again.
		presenter.consentUpdated = true;
		presenter.updateNpa();
	}
	
	public AdInitListener(Admob.AdmobCallback callback) {
		this.callback = callback;
	}
}
