// Stand-in for the AppLovin SDK's privacy settings: whether the user consented, which decides
// whether AppLovin loads fill (see AppLovinSdk).
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinPrivacySettings {
    static volatile boolean hasUserConsent;

    public static void setHasUserConsent(boolean consent, Context context) {
        hasUserConsent = consent;
    }
}
