// Stand-in for the Google consent SDK's form listener: closed with a choice, closed without one or
// failed, loaded, opened.
package com.google.ads.consent;

public interface ConsentFormListener {
    void onConsentFormClosed(ConsentStatus status, Boolean userPrefersAdFree);

    void onConsentFormError(String reason);

    void onConsentFormLoaded();

    void onConsentFormOpened();
}
