// Stand-in for the Google Mobile Ads SDK's reward of a watched rewarded ad (nothing reads its
// amount or type).
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
