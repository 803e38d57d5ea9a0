/*
 * Runs after the connection attempt for Store.querySkuDetails. It splits the requested ids into
 * subscription skus (type 3) and all others, then starts one details request per non-empty group;
 * both share one results list and one counters array. A failed connection reports null products at
 * once.
 */
package com.lanrano.inapp;

import java.util.ArrayList;
import java.util.List;

public class SkuQueryListener implements InAppPlay.SetupListener
{
    public final InAppPlay play;
    public final ArrayList skus;
    public final Object payload;

    public SkuQueryListener(InAppPlay play, ArrayList skus, Object payload)
    {
        this.play = play;
        this.skus = skus;
        this.payload = payload;
    }
    
    @Override
    public void onSetupFinished(boolean success)
    {
        if (success)
        {
            List inappSkus = null;
            List subsSkus = null;

            for (ProductId id : (ArrayList<ProductId>) this.skus)
            {
                if (id.type == 3)
                {
                    if (subsSkus == null)
                    { subsSkus = new ArrayList(); }
                    subsSkus.add(id.sku);
                } else 
                {
                    if (inappSkus == null)
                    { inappSkus = new ArrayList(); }
                    inappSkus.add(id.sku);
                }
            }

            // {answers so far, requests started, failure flag}; the total is fixed before any
            // request starts. Example: ids of types 1, 2 and 3 give an inapp group of two, a subs
            // group of one, and {0, 2, 0}. With an empty ids list nothing starts and nothing is
            // reported, though Store rejects such a list first.
            int[] counters = new int[] {0, (inappSkus != null ? 1 : 0) + (subsSkus != null ? 1 : 0), 0};
            ArrayList results = new ArrayList();
            
            if (inappSkus != null)
            {
                k1.j_2 inappSkuDetailsParams = new k1.j_2();
                inappSkuDetailsParams.b = new ArrayList(inappSkus);
                inappSkuDetailsParams.a = "inapp";
                // Both requests get the full this.skus list, so SkuDetailsRunnable can map each
                // returned sku back to its requested type.
                InAppPlay.querySkuDetails(this.play, counters, results, inappSkuDetailsParams, this.payload, this.skus);
            }

            if (subsSkus != null)
            {
                k1.j_2 subsSkuDetailsParams = new k1.j_2();
                subsSkuDetailsParams.b = new ArrayList(subsSkus);
                subsSkuDetailsParams.a = "subs";
                InAppPlay.querySkuDetails(this.play, counters, results, subsSkuDetailsParams, this.payload, this.skus);
            }
            
            return;
        }

        this.play.listener.onProductsReceived(null, this.payload);
    }
}
