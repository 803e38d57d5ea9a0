/*
 * Reports a form result to a caller on type 7 under that caller's requestId. A personalized choice
 * gives status 1 with argument 1 and any other chosen status gives argument 2; either way the
 * choice is applied. No form result gives status 2 with argument 3.
 */
package app.bridge;

import com.google.ads.consent.ConsentStatus;

public class ConsentStatusListener implements AdsPresenter.ConsentFormCallback {
    public final AdsPresenter adsPresenter;
    public final int requestId;

    @Override
    public void onConsentResult(ConsentStatus status) {
        if (status == ConsentStatus.PERSONALIZED) {
            this.adsPresenter.sendNativeMessage(7, this.requestId, 1, 1, null);
            this.adsPresenter.applyConsent(true, false);
        } else {
            this.adsPresenter.sendNativeMessage(7, this.requestId, 1, 2, null);
            this.adsPresenter.applyConsent(false, false);
        }
    }

    @Override
    public void onFormClosed() {
        this.adsPresenter.sendNativeMessage(7, this.requestId, 2, 3, null);
    }

    public ConsentStatusListener(AdsPresenter adsPresenter, int requestId) {
        this.adsPresenter = adsPresenter;
        this.requestId = requestId;
    }
}
