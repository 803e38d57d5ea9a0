/*
 * Loads and shows an AdMob rewarded ad in the same load/present pattern as AdmobInt. The rewarded
 * field links the two halves of a show: the earned-reward listener sets it during present(), and
 * AdmobRewardCallback reads and clears it when the ad is dismissed.
 */
package com.lanrano.ads;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import ads.mediation.AdUnit;
import ads.mediation.BannerAdapter;
import ads.mediation.InterstitialAdapter;
import ads.mediation.Mediator;

public class AdmobReward extends InterstitialAdapter {

	@Override
	public boolean canShow(Activity activity) {
		return BannerAdapter.getOSVersion()>=Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	@Override
	public void load(Activity activity) {
		AdRequest.Builder builder = new AdRequest.Builder();
		// As in AdmobInt, a true consent flag adds the npa extra for non-personalized ads.
		if(consent) {
			Bundle extras = new Bundle();
			extras.putString("npa", "1");
			builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
		}
		RewardedAd.load(activity, adUnit.unitId, builder.build(), new RewardedAdLoadCallback() {
			@Override
			public void onAdLoaded(RewardedAd ad) {
				rewardedAd = ad;
				rewardedAd.setFullScreenContentCallback(new AdmobRewardCallback(AdmobReward.this));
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
		if(rewardedAd!=null) {
			// Reset before each show so a reward from an earlier show cannot count for this one.
			rewarded = false;
			rewardedAd.show(activity, new OnUserEarnedRewardListener() {
				@Override
				public void onUserEarnedReward(RewardItem item) {
					// Only records the reward; the mediator hears of it when the ad is dismissed.
					rewarded = true;
				}
			});
			rewardedAd = null;
		} else {
			// No loaded ad: reported as not showing with no reward.
			notifyShowing(false, 0);
		}
	}

	@Override 
	public void destroy() {
		// Drops the loaded ad; load() must run again before present() can succeed.
		rewardedAd = null;
	}
	
	public AdmobReward(AdUnit unit, Mediator mediator) {
		super(unit, mediator);
	}

	public RewardedAd rewardedAd;
	public boolean rewarded;
}
