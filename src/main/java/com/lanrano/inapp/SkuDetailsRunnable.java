/*
 * Merges one product-details answer into the shared results on play's handler and, when it is the
 * last expected answer, passes the list or null to onProductsReceived. counters holds answers so
 * far, answers expected and a failure flag. Any failed answer sets the flag, which turns the final
 * report into null even if the other request returned products.
 */
package com.lanrano.inapp;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

public class SkuDetailsRunnable implements Runnable
{
    public final SkuDetailsHandler skuHandler;

    public final k1.d_2 result;
    public final List skuDetails;

    public SkuDetailsRunnable(SkuDetailsHandler handler, k1.d_2 result, List skuDetails)
    {
        this.skuHandler = handler;
        this.result = result;
        this.skuDetails = skuDetails;
    }
    
    @Override
    public void run()
    { 
        if (this.result.a == 0)
        {
            for (SkuDetails skuDetails : (List<SkuDetails>) this.skuDetails)
            {
                String sku = skuDetails.a();
                // Stays 0 when no requested ProductId carries this sku, and such details are
                // dropped; a ProductId whose own type is 0 is dropped the same way.
                int skuType = 0;
                for (ProductId skuId : (ArrayList<ProductId>) this.skuHandler.products)
                {
                    if (skuId.sku.equals(sku))
                    {
                        skuType = skuId.type;
                        break;
                    }
                }
                if (skuType == 0)
                { continue; }

                // Keyed by sku, so a later answer for the same sku replaces the entry.
                this.skuHandler.play.skuDetailsCache.put(sku, skuDetails);
                // Micros to units: 1990000 micros gives 1.99.
                double price = skuDetails.b.optLong("price_amount_micros") / 1000000.0;
                Product product = new Product(skuType, sku, skuDetails.b.optString("price"), skuDetails.b.optString("title"), skuDetails.b.optString("description"), null, skuDetails.b.optString("price_currency_code"), price);
                this.skuHandler.results.add(product);
            }
        } else
        { this.skuHandler.counters[2] = 1; }

        // Report once every started query has answered
        int[] counters = this.skuHandler.counters;
        counters[0]++; 
        // Example: with counters {0, 2, 0} the first answer makes 1 and reports nothing; the
        // second makes 2 and reports, null if either had failed.
        if (counters[0] == counters[1])
        { this.skuHandler.play.listener.onProductsReceived(this.skuHandler.counters[2] == 1 ? null : this.skuHandler.results, this.skuHandler.payload); }
    }
}
