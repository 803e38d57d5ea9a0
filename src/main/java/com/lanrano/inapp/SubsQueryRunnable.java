/*
 * Reports the inapp purchases on play's handler with inappFound and updatePending false, so an
 * empty or failed inapp result sends nothing yet. It then starts the subs query even after a
 * failed result, passing along whether any inapp purchase was reported.
 */
package com.lanrano.inapp;

import java.util.List;

public class SubsQueryRunnable implements Runnable
{
    public final InAppPurchasesCallback callback;

    public final k1.d_2 result;
    public final List purchases;

    public SubsQueryRunnable(InAppPurchasesCallback callback, k1.d_2 result, List purchases)
    {
        this.callback = callback;
        this.result = result;
        this.purchases = purchases;
    }
    
    @Override
    public void run()
    {
        final PurchaseQueryCallback query = this.callback.query;
        boolean found = InAppPlay.handlePurchases(query.play, this.result, this.purchases, false, false, query.skipPrereg);
        query.play.billingClient.b("subs", new SubsQueryCallback(this, found));
    }
}
