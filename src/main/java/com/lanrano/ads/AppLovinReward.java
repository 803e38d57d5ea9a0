/*
 * Loads and shows an AppLovin rewarded ad for the mediator. The class is its own preload listener,
 * so adReceived() and failedToReceiveAd() turn each load() into a notifyDone() result. present()
 * shows the ad with a reward listener and a display listener that share the rewardGiven guard, so
 * only the first closing event of a show reaches notifyShowing().
 */
package com.lanrano.ads;

import android.app.Activity;
import android.os.Build;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinPrivacySettings;

import java.util.Map;

import ads.mediation.AdUnit;
import ads.mediation.BannerAdapter;
import ads.mediation.InterstitialAdapter;
import ads.mediation.Mediator;

public class AppLovinReward extends InterstitialAdapter
	implements AppLovinAdLoadListener {

	@Override
	public boolean canShow(Activity activity) {
		return BannerAdapter.getOSVersion()>=Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	@Override
	public void setConsent(Activity activity, boolean toggle) {
		consent = toggle;
		// Inverted as in AppLovin.setNPA(): toggle true sets user consent to false.
		AppLovinPrivacySettings.setHasUserConsent(!toggle, activity);
	}

	@Override
	public void load(Activity activity) {
		// One instance is reused across loads until destroy() clears it.
		if(incentivizedAd==null) {
			incentivizedAd = AppLovinIncentivizedInterstitial.create(activity);
		}
		incentivizedAd.preload(this);
	}

	@Override
	public void destroy() {
		incentivizedAd = null;
	}

	@Override
	public void present(Activity activity) {
		// Requires load() to have run since the last destroy(); otherwise incentivizedAd is null.
		if(incentivizedAd.isAdReadyToDisplay()) {
			rewardGiven = false;
			incentivizedAd.show(activity, new AppLovinAdRewardListener() {					
				@Override
				public void validationRequestFailed(AppLovinAd ad, int error) {
					if(rewardGiven) return;
					rewardGiven = true;
					notifyShowing(false, 0);
				}
				
				@Override
				public void userRewardVerified(AppLovinAd ad,
						Map extras) {
					if(rewardGiven) return;
					rewardGiven = true;
					// Worked case: if the reward is verified before the ad is hidden, this reports
					// 1 and the later adHidden() returns early. If adHidden() comes first, it
					// reports 0 and this call is ignored.
					notifyShowing(false, 1);
				}
				
				@Override
				public void userRewardRejected(AppLovinAd ad,
						Map paramMap) {
					if(rewardGiven) return;
					rewardGiven = true;
					notifyShowing(false, 0);
				}
				
				@Override
				public void userOverQuota(AppLovinAd ad, Map paramMap) {
					if(rewardGiven) return;
					rewardGiven = true;
					notifyShowing(false, 0);
				}
				
			}, null, new AppLovinAdDisplayListener() {
				@Override
				public void adHidden(AppLovinAd ad) {
					if(rewardGiven) return;
					rewardGiven = true;
					notifyShowing(false, 0);
				}
				@Override
				public void adDisplayed(AppLovinAd ad) {
					// Not guarded by rewardGiven: displaying is reported as soon as it happens.
					notifyShowing(true, 0);
				}
			});
		} else {
			// Not ready: reported as not showing with no reward.
			notifyShowing(false, 0);
		}
	}

	public AppLovinReward(AdUnit unit, Mediator mediator) {
		super(unit, mediator);
	}

	@Override
	public void adReceived(AppLovinAd ad) {
		notifyDone(true);
	}

	@Override
	public void failedToReceiveAd(int code) {
		notifyDone(false);
	}
	
	public AppLovinIncentivizedInterstitial incentivizedAd;
	public boolean rewardGiven;
}
