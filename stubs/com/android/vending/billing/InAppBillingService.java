// Stand-in for the Play Store's billing service, the binder behind
// "com.android.vending.billing.InAppBillingService.BIND".
package com.android.vending.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A store where nothing gets paid: no purchase is ever made, so there is none to list or
 * acknowledge. It lists only the products given to its constructor, JSON objects with at least
 * "productId" and "type" ("inapp" or "subs").
 */
public class InAppBillingService extends Binder
{
    private final List<JSONObject> products = new ArrayList<>();

    public InAppBillingService(String... productJson) throws JSONException
    {
        for (String json : productJson)
        { this.products.add(new JSONObject(json)); }
    }

    public boolean subscriptionsSupported()
    { return true; }

    /** JSON of each listed product of that type whose id was asked for. */
    public List<String> getSkuDetails(String type, List<String> skus)
    {
        List<String> found = new ArrayList<>();
        for (JSONObject product : this.products)
        {
            if (type.equals(product.optString("type")) && skus.contains(product.optString("productId")))
            { found.add(product.toString()); }
        }
        return found;
    }

    /** {json, signature} of each purchase of that type: none. */
    public List<String[]> getPurchases(String type)
    { return new ArrayList<>(); }

    /**
     * Ends the flow and tells the app through the purchases-updated broadcast: a listed product's
     * flow ends unpaid (1, cancelled), any other is unavailable (4).
     */
    public void buy(Context context, String type, String sku)
    {
        int code = getSkuDetails(type, java.util.Collections.singletonList(sku)).isEmpty() ? 4 : 1;
        context.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED")
                .setPackage(context.getPackageName()).putExtra("RESPONSE_CODE", code));
    }

    /** 8 (not owned): there is no purchase to acknowledge. */
    public int acknowledge(String purchaseToken)
    { return 8; }
}
