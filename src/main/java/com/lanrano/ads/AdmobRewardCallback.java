/*
 * Relays an AdmobReward's full-screen events to notifyShowing().
 */
package com.lanrano.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AdmobRewardCallback extends FullScreenContentCallback {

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
		// Dismissal carries the reward: if onUserEarnedReward set rewarded during the show, this
		// passes 1, otherwise 0. Clearing the flag afterwards readies it for the next show.
		owner.notifyShowing(false, owner.rewarded ? 1 : 0);
		owner.rewarded = false;
	}

	public AdmobRewardCallback(AdmobReward owner) {
		this.owner = owner;
	}

	public final AdmobReward owner;
}
