// Stand-in for the Play Billing library's SkuDetails: one product as the Play Store lists it.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails
{
    public final JSONObject b;

    public SkuDetails(String json) throws JSONException
    { this.b = new JSONObject(json); }

    /** The product's id. */
    public String a()
    { return this.b.optString("productId"); }
}
