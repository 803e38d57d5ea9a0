/*
 * Receives the client's answer to the inapp purchase query and reposts it, purchases included, to
 * play's handler, where SubsQueryRunnable handles it.
 */
package com.lanrano.inapp;

import com.android.billingclient.api.Purchase;

import java.util.List;

public class InAppPurchasesCallback implements k1.h_2
{
    public final PurchaseQueryCallback query;

    public InAppPurchasesCallback(PurchaseQueryCallback query)
    {
        this.query = query;
    }

    @Override
    public void a(k1.d_2 result, List<Purchase> purchases)
    {
        this.query.play.handler.post(new SubsQueryRunnable(this, result, purchases));
    }
}
