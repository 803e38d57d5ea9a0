package com.lanrano.inapp;

import android.app.Activity;

import com.android.billingclient.api.SkuDetails;

/**
 * Launches the billing flow once connected. The flow needs the product's details from an earlier
 * querySkuDetails; without them, or without a connection, the request fails at once.
 */
public class PurchaseFlowListener implements InAppPlay.SetupListener
{
    public final InAppPlay play;
    public final Product request;
    public final Activity activity;

    public PurchaseFlowListener(InAppPlay play, Product request, Activity activity)
    {
        this.play = play;
        this.request = request;
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(boolean success)
    {
        SkuDetails details = this.play.skuDetailsCache.get(this.request.sku);
        if (success && details != null)
        {
            this.play.pendingRequest = this.request;
            this.play.purchasePending = true;
            k1.d_2 result = this.play.billingClient.d(this.activity, details);
            // A launched flow answers through InAppPlay.a; a refused one is answered the same way now.
            if (result.a != 0)
            { this.play.a(result, null); }
            return;
        }

        this.play.purchasePending = false;
        this.play.listener.onPurchaseUpdated(null, this.request.sku);
    }
}
