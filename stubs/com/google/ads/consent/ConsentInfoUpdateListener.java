// Stand-in for the Google consent SDK's update listener: the status on an answer, the reason on an
// error.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus status);

    void onFailedToUpdateConsentInfo(String reason);
}
