/*
 * Relays an AdmobInt's full-screen events to notifyShowing(): true only when the ad appears, false
 * on show failure or dismissal, with 0 as the second argument in every case.
 */
package com.lanrano.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AdmobIntCallback extends FullScreenContentCallback {
	@Override
	public void onAdFailedToShowFullScreenContent(AdError error) {
		owner.notifyShowing(false, 0);
	}
	
	@Override
	public void onAdShowedFullScreenContent() {
		owner.notifyShowing(true, 0);
	}
	
	@Override
	public void onAdDismissedFullScreenContent() {
		owner.notifyShowing(false, 0);
	}

	public AdmobIntCallback(AdmobInt owner) {
		this.owner = owner;
	}

	public final AdmobInt owner;
}
