/*
 * Drives the billing client for Store. startConnection either reports an immediate result or binds
 * the billing service, and the listener passed to it starts the task once setup ends. Most client
 * answers are reposted to handler through small Runnable classes, so skuDetailsCache,
 * purchasePending and the listener calls change on that thread. querySkuDetails starts one
 * product-details request, and handlePurchases turns each purchase list of the two-step query into
 * onPurchaseUpdated calls. The method a takes purchase updates straight from the client.
 */
package com.lanrano.inapp;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.play_billing.zzb;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import k1.m_2;
import k1.o_2;
import k1.p_2;
import k1.r_2;
import k1.s_2;
import k1.y_2;

class InAppPlay extends PlayStoreBase implements k1.i
{
    public com.android.billingclient.api.a_2 billingClient;
    /**
     * Read and cleared by a, whose failure report passes its sku in the error slot.
     */
    public Product pendingRequest;
    public String publicKey;
    /**
     * Created in Store.initialize; every ConnectRunnable, SkuDetailsRunnable and purchase-query
     * runnable is posted here.
     */
    public Handler handler;
    public boolean purchasePending;
    public boolean queryPending;
    /**
     * Filled per sku by SkuDetailsRunnable and emptied by Store.endConnection.
     */
    public final HashMap<String, SkuDetails> skuDetailsCache = new HashMap<String, SkuDetails>();

    /**
     * counters, results, payload and skus are shared with any sibling request from the same
     * SkuQueryListener and travel inside the SkuDetailsHandler. A null type or list, or an empty
     * sku id, throws IllegalArgumentException before anything is sent. When the client is not
     * ready, the type is empty, or g returns null, a SkuDetailsRunnable with a fixed result and a
     * null list is posted, so that path still counts as one answer in counters[0].
     */
    public static void querySkuDetails(final InAppPlay plugin, int[] counters, ArrayList results, k1.j_2 params, Object payload, ArrayList skus)
    {
        com.android.billingclient.api.a_2 client = plugin.billingClient;
        String skuType = params.a;
        if (skuType == null)
        { throw new IllegalArgumentException("SKU type must be set"); }
        List skuList = params.b;
        if (skuList == null)
        { throw new IllegalArgumentException("SKU list or SkuWithOffer list must be set"); }
        SkuDetailsHandler handler = new SkuDetailsHandler(plugin, skus, results, counters, payload);
        com.android.billingclient.api.b_2 billingClient = (com.android.billingclient.api.b_2) client;
        k1.d_2 skuDetailsResult;
        if (!billingClient.a())
        { skuDetailsResult = p_2.l; }
        else if (!TextUtils.isEmpty(skuType))
        {
            ArrayList arrayList = new ArrayList();
            for (String skuId : (List<String>) skuList)
            {
                if (TextUtils.isEmpty(skuId)) { throw new IllegalArgumentException("SKU must be set."); }
                arrayList.add(new r_2(skuId));
            }
            // A non-null return from g ends the method without posting; the SkuDetailsHandler
            // given to y_2 and m_2 then carries the answer.
            if (billingClient.g(new y_2(billingClient, skuType, arrayList, handler), 30000L, new m_2(handler, 1), billingClient.c()) != null)
            { return; }
            skuDetailsResult = billingClient.e();
        } else
        {
            zzb.zzn("BillingClient", "Please fix the input params. SKU type can't be empty.");
            skuDetailsResult = p_2.f;
        }
        handler.play.handler.post(new SkuDetailsRunnable(handler, skuDetailsResult, null));
    }

    /**
     * Skips pending purchases and, with skipPrereg set, every purchase whose c() is true except
     * one fixed sku; only each purchase's first sku is used. Returns whether anything was
     * reported. When nothing was reported, inappFound is false and updatePending is set,
     * purchasePending is cleared and onPurchaseUpdated(null, null) is sent; a failed result takes
     * the same closing step and returns false.
     */
    public static boolean handlePurchases(final InAppPlay plugin, k1.d_2 result, List<Purchase> purchases, boolean inappFound, boolean updatePending, boolean skipPrereg)
    {
        boolean found = false;
        if (result.a == 0)
        {
            for (Purchase purchase : purchases)
            {
                // Pending purchases carry purchaseState 4
                if (purchase.c.optInt("purchaseState", 1) == 4)
                { continue; }
                if (skipPrereg && purchase.c() && !purchase.b().get(0).equals("com.nosixfive.undead.p_prereg"))
                { continue; }
                String sku = purchase.b().get(0);
                PurchaseData purchaseInfo = new PurchaseData(purchase.c.optString("orderId"), sku, purchase.c() ? 2 : 1, new java.util.Date(purchase.c.optLong("purchaseTime")), null, purchase, purchase.a, purchase.b);
                plugin.listener.onPurchaseUpdated(purchaseInfo, sku);
                found = true;
            }

            if (!found && !inappFound && updatePending)
            { 
                plugin.purchasePending = false; 
                plugin.listener.onPurchaseUpdated(null, null);
            }
            return found;
        }

        if (!inappFound && updatePending)
        { 
            plugin.purchasePending = false; 
            plugin.listener.onPurchaseUpdated(null, null);
        }
        return false;
    }

    /**
     * Purchase updates arrive here straight from the client, not through handler; pendingRequest
     * is taken and cleared first so every outcome uses it up.
     */
    @Override
    public void a(k1.d_2 result, List<Purchase> purchases)
    {
        Product request = this.pendingRequest;
        this.pendingRequest = null;
        // Success reports each purchase with type 1; a result of 0 with a null list falls through
        // to the failure report.
        if (result.a == 0 && purchases != null)
        {
            for (Purchase purchase : purchases)
            {
                String sku = purchase.b().get(0);
                PurchaseData purchaseInfo = new PurchaseData(purchase.c.optString("orderId"), sku, 1, new java.util.Date(purchase.c.optLong("purchaseTime")), null, purchase, purchase.a, purchase.b);
                this.listener.onPurchaseUpdated(purchaseInfo, sku);
            }

            return;
        }

        // Result 7 re-runs the purchase query with skipPrereg off and clearOnEmpty on instead of
        // reporting here.
        if (result.a == 7)
        { this.connectAndQuery(false, true); return; }

        this.purchasePending = false;
        String sku = request == null ? null : request.sku;
        this.listener.onPurchaseUpdated(null, sku);
    }

    /**
     * When billingClient.a() is already true, the listener runs at once on the caller's thread.
     * Otherwise it either binds the service, handing connectCallback to the o_2 kept in
     * clientImpl.g, or posts a ConnectRunnable with a fixed result so the listener runs later on
     * handler.
     */
    public final void startConnection(final SetupListener listener)
    {
        if (this.billingClient.a())
        {
            listener.onSetupFinished(true);
            return;
        }

        com.android.billingclient.api.a_2 client = this.billingClient;
        ConnectCallback connectCallback = new ConnectCallback(this, listener);
        com.android.billingclient.api.b_2 clientImpl = (com.android.billingclient.api.b_2) client;
        k1.d_2 setupResult;
        if (clientImpl.a())
        {
            zzb.zzm("BillingClient", "Service connection is valid. No need to re-initialize.");
            setupResult = p_2.k;
        } else if (clientImpl.a == 1)
        {
            zzb.zzn("BillingClient", "Client is already in the process of connecting to billing service.");
            setupResult = p_2.d;
        } else if (clientImpl.a == 3)
        {
            zzb.zzn("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
            setupResult = p_2.l;
        } else
        {
            // Marked 1 before binding; reset to 0 below when no service could be bound.
            clientImpl.a = 1;
            n0.d_2 broadcastManager = clientImpl.d;
            s_2 receiver = (s_2) broadcastManager.b;
            Context context = (Context) broadcastManager.a;
            IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
            // receiver.b guards registration, so repeated setups register the receiver only once.
            if (!receiver.b)
            {
                context.registerReceiver((s_2) receiver.c.b, filter);
                receiver.b = true;
            }
            zzb.zzm("BillingClient", "Starting in-app billing setup.");
            clientImpl.g = new o_2(clientImpl, connectCallback);
            Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            intent.setPackage("com.android.vending");
            List<ResolveInfo> services = clientImpl.e.getPackageManager().queryIntentServices(intent, 0);
            // Only the first matching service is tried, and only if it belongs to
            // com.android.vending and names a class.
            if (services != null && !services.isEmpty())
            {
                ServiceInfo serviceInfo = services.get(0).serviceInfo;
                if (serviceInfo != null)
                {
                    String packageName = serviceInfo.packageName;
                    String className = serviceInfo.name;
                    String message;
                    if ("com.android.vending".equals(packageName) && className != null)
                    {
                        ComponentName component = new ComponentName(packageName, className);
                        Intent explicitIntent = new Intent(intent);
                        explicitIntent.setComponent(component);
                        explicitIntent.putExtra("playBillingLibraryVersion", clientImpl.b);
                        // A successful bind returns without posting; the o_2 holding
                        // connectCallback delivers the answer later.
                        if (clientImpl.e.bindService(explicitIntent, clientImpl.g, 1))
                        {
                            zzb.zzm("BillingClient", "Service was bonded successfully.");
                            return;
                        }
                        message = "Connection to Billing service is blocked.";
                    } else
                    {
                        message = "The device doesn't have valid Play Store.";
                    }
                    zzb.zzn("BillingClient", message);
                }
            }
            // Every failed bind path ends here: state goes back to 0 so a later call can try
            // again, and p_2.c is posted.
            clientImpl.a = 0;
            zzb.zzm("BillingClient", "Billing service unavailable on device.");
            setupResult = p_2.c;
        }
        this.handler.post(new ConnectRunnable(connectCallback, setupResult));
    }

    /**
     * skipPrereg on and clearOnEmpty off, so an empty result sends no closing report.
     */
    public final void refreshPurchases()
    {
        this.connectAndQuery(true, false);
    }

    public final void connectAndQuery(boolean skipPrereg, boolean clearOnEmpty)
    {
        startConnection(new PurchaseQueryCallback(this, skipPrereg, clearOnEmpty));
    }

    public interface SetupListener
    {
        void onSetupFinished(boolean success);
    }
}
