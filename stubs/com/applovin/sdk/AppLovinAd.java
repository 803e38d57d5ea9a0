// Stand-in for the AppLovin SDK's loaded ad (nothing reads its contents).
package com.applovin.sdk;

public class AppLovinAd {
}
