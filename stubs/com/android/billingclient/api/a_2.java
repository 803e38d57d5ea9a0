// Stand-in for the Play Billing library's client type: the calls the app makes on it.
package com.android.billingclient.api;

import android.app.Activity;

public abstract class a_2
{
    /** Whether the client is connected to the billing service. */
    public abstract boolean a();

    /** Lists the purchases of a type ("inapp" or "subs") to the listener. */
    public abstract void b(String type, k1.h_2 listener);

    /** Launches the billing flow; its outcome comes to the client's k1.i listener. */
    public abstract k1.d_2 d(Activity activity, SkuDetails details);

    /** Acknowledges the purchase with that token. */
    public abstract k1.d_2 f(String purchaseToken);
}
