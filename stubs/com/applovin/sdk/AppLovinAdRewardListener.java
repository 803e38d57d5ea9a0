// Stand-in for the AppLovin SDK's reward listener of a rewarded show.
package com.applovin.sdk;

import java.util.Map;

public interface AppLovinAdRewardListener {
    void userRewardVerified(AppLovinAd ad, Map extras);

    void userOverQuota(AppLovinAd ad, Map extras);

    void userRewardRejected(AppLovinAd ad, Map extras);

    void validationRequestFailed(AppLovinAd ad, int errorCode);
}
