// Stand-in for the Play Billing library's client: it talks to the Play Store billing service
// (com.android.vending.billing.InAppBillingService) once InAppPlay.startConnection has bound it.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import k1.p_2;

public class b_2 extends a_2
{
    /** 0 disconnected, 1 connecting, 2 connected, 3 closed for good. */
    public int a;
    public final String b = "stand-in";
    public final n0.d_2 d;
    public final Context e;
    /** The bound service, set by the connection g. */
    public InAppBillingService f;
    public k1.o_2 g;
    /** Whether the service supports subscriptions. */
    public boolean h;
    /** Left null: queries run on the handler of c(), where the bound service answers at once. */
    public ExecutorService v;
    private final Handler handler;

    /** Pending purchases are always reported as such (purchaseState 4), so the flag changes nothing. */
    public b_2(boolean pendingPurchases, Context context, k1.i listener)
    {
        this.e = context;
        this.d = new n0.d_2(context, listener);
        Looper looper = Looper.myLooper();
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    public boolean a()
    { return this.a == 2 && this.f != null; }

    @Override
    public void b(String type, k1.h_2 listener)
    {
        if (!a())
        {
            listener.a(p_2.l, null);
            return;
        }
        List<Purchase> purchases = new ArrayList<>();
        try
        {
            for (String[] purchase : this.f.getPurchases(type))
            { purchases.add(new Purchase(purchase[0], purchase[1])); }
        }
        catch (JSONException e)
        {
            listener.a(p_2.e, null);
            return;
        }
        listener.a(p_2.k, purchases);
    }

    public Handler c()
    { return this.handler; }

    /** The answer for a query that could not be started. */
    public k1.d_2 e()
    { return p_2.l; }

    /** Posts the query to handler (null if it can't be); onTimeout runs if it hasn't run in time. */
    public Future<?> g(Callable<Object> query, long timeoutMillis, final Runnable onTimeout, Handler handler)
    {
        final FutureTask<Object> task = new FutureTask<>(query);
        if (!handler.post(task)) return null;
        handler.postDelayed(() -> { if (task.cancel(false)) onTimeout.run(); }, timeoutMillis);
        return task;
    }

    @Override
    public k1.d_2 d(Activity activity, SkuDetails details)
    {
        if (!a()) return p_2.l;
        this.f.buy(activity, details.b.optString("type"), details.a());
        return p_2.k;
    }

    @Override
    public k1.d_2 f(String purchaseToken)
    {
        if (!a()) return p_2.l;
        return new k1.d_2(this.f.acknowledge(purchaseToken), "");
    }
}
