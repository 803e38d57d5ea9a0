/*
 * Last step of the purchase query: reports subs purchases. When neither step found one and
 * clearOnEmpty is set, it clears purchasePending and sends onPurchaseUpdated(null, null). Example:
 * queryPurchases passes clearOnEmpty true, so empty inapp and subs results produce that null
 * report.
 */
package com.lanrano.inapp;

import java.util.List;

public class SubsResultRunnable implements Runnable
{
    public final SubsQueryCallback subsCallback;

    public final k1.d_2 result;
    public final List purchases;

    public SubsResultRunnable(SubsQueryCallback subsCallback, k1.d_2 result, List purchases)
    {
        this.subsCallback = subsCallback;
        this.result = result;
        this.purchases = purchases;
    }
    
    @Override
    public void run()
    {
        PurchaseQueryCallback query = this.subsCallback.runnable.callback.query;
        InAppPlay.handlePurchases(query.play, this.result, this.purchases, this.subsCallback.inAppFound, query.clearOnEmpty, query.skipPrereg);
    }
}
