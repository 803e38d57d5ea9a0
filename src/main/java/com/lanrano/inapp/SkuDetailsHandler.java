/*
 * Carries one product-details request's state: the requested ProductId list, the results list and
 * counters shared with any sibling request, and the caller's payload. Its method a reposts the
 * client's answer to play's handler as a SkuDetailsRunnable, so results and counters change on
 * that thread.
 */
package com.lanrano.inapp;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

public class SkuDetailsHandler implements k1.k_2
{
    public final InAppPlay play;
    public final ArrayList products;
    public final ArrayList results;
    public final int[] counters;
    public final Object payload;

    public SkuDetailsHandler(InAppPlay play, ArrayList products, ArrayList results, int[] counters, Object payload)
    {
        this.play = play;
        this.products = products;
        this.results = results;
        this.counters = counters;
        this.payload = payload;
    }
    
    @Override
    public void a(k1.d_2 result, List<SkuDetails> skuDetails)
    {
        this.play.handler.post(new SkuDetailsRunnable(this, result, skuDetails));
    }
}
