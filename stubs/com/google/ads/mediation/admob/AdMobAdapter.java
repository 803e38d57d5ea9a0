// Stand-in for the Google Mobile Ads SDK's AdMob network adapter: only the key under which an ad
// request carries AdMob's extras ("npa").
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
