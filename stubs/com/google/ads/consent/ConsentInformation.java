// Stand-in for the Google consent SDK's consent information. No consent server is reached: an
// update answers later on the main looper with the status last chosen (UNKNOWN at first), which a
// test or the example sets with setStatus and the consent form's choice sets too; an update
// without a publisher id fails. isRequestLocationInEeaOrUnknown() answers what setInEea last
// set, true at first.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private static final ConsentInformation instance = new ConsentInformation();
    private static volatile ConsentStatus status = ConsentStatus.UNKNOWN;
    private static volatile boolean inEea = true;

    public static void setStatus(ConsentStatus chosen) {
        status = chosen;
    }

    public static void setInEea(boolean inEeaOrUnknown) {
        inEea = inEeaOrUnknown;
    }

    public static ConsentInformation getInstance(Context context) {
        return instance;
    }

    public void requestConsentInfoUpdate(final String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                for (String id : publisherIds) {
                    if (id == null || id.isEmpty()) {
                        listener.onFailedToUpdateConsentInfo("No publisher id");
                        return;
                    }
                }
                listener.onConsentInfoUpdated(status);
            }
        });
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return inEea;
    }
}
