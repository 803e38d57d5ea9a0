package com.lanrano.inapp;

import com.android.billingclient.api.Purchase;

/**
 * Acknowledges the purchase once connected, then it is no longer pending. verified is the caller's
 * verdict, carried along; the acknowledgement doesn't depend on it.
 */
public class AcknowledgeListener implements InAppPlay.SetupListener
{
    public final InAppPlay play;
    public final boolean verified;
    public final Purchase purchase;

    public AcknowledgeListener(InAppPlay play, boolean verified, Purchase purchase)
    {
        this.play = play;
        this.verified = verified;
        this.purchase = purchase;
    }

    @Override
    public void onSetupFinished(boolean success)
    {
        if (success)
        { this.play.billingClient.f(this.purchase.c.optString("purchaseToken")); }
        this.play.purchasePending = false;
    }
}
