// Stand-in for the Play Billing library's Purchase: one purchase as the Play Store describes it.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public class Purchase
{
    /** The purchase's JSON, its signature, and the JSON parsed. */
    public final String a;
    public final String b;
    public final JSONObject c;

    public Purchase(String json, String signature) throws JSONException
    {
        this.a = json;
        this.b = signature;
        this.c = new JSONObject(json);
    }

    /** The purchased product's id. */
    public List<String> b()
    { return Collections.singletonList(this.c.optString("productId")); }

    /** Whether the purchase has been acknowledged. */
    public boolean c()
    { return this.c.optBoolean("acknowledged", true); }
}
