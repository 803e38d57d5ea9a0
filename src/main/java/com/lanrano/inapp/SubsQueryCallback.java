/*
 * Carries whether the inapp step reported a purchase, and reposts the client's answer to the subs
 * query onto play's handler as a SubsResultRunnable.
 */
package com.lanrano.inapp;

import com.android.billingclient.api.Purchase;

import java.util.List;

public class SubsQueryCallback implements k1.h_2
{
    public final SubsQueryRunnable runnable;
    public final boolean inAppFound;

    public SubsQueryCallback(SubsQueryRunnable runnable, boolean inAppFound)
    {
        this.runnable = runnable;
        this.inAppFound = inAppFound;
    }

    @Override
    public void a(k1.d_2 result, List<Purchase> purchases)
    {
        this.runnable.callback.query.play.handler.post(new SubsResultRunnable(this, result, purchases));
    }
}
