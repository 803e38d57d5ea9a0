package app.bridge;

import com.lanrano.inapp.Store;

/**
 * Store.restorePurchases reports here; callers extend it and override what they need.
 */
public abstract class BillingCallbackAdapter implements Store.StoreCallback {
    /**
     * featureSupported is the store's answer for feature 7.
     */
    public void onRestoreResult(boolean success, boolean featureSupported) {
    }
}
