/*
 * Wraps InAppPlay behind a small API. initialize builds the billing client and installs a listener
 * that records subscription support and clears both progress flags on every purchase update. It
 * then starts the first connection. Most other calls return silently before initialize; after it,
 * they start a connection with a listener for their task. endConnection tears the client down and
 * empties the sku cache.
 */
package com.lanrano.inapp;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.zzb;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import k1.o_2;

import app.bridge.BillingCallbackAdapter;

public class Store 
{
    public final Context context;
    public final PlayStoreBase store;
    public boolean supported;
    public boolean verified;
    public boolean initialized;
    public StoreListener listener;
    public boolean subscriptionsSupported;
    /**
     * Set by launchPurchaseFlow and cleared by the wrapper listener on the next onPurchaseUpdated;
     * while set, further purchase flows are ignored.
     */
    public boolean purchaseInProgress;
    /**
     * Set by queryPurchases and cleared the same way.
     */
    public boolean queryInProgress;
    
    /**
     * onPurchaseUpdated with null data means no purchase was reported; the error slot then holds
     * the requested sku or null.
     */
    public interface StoreListener
    {
    	void onInitialized(Store store, boolean success, boolean subsSupported);
    	void onProductsReceived(ArrayList<Product> products, Object payload);
    	void onPurchaseUpdated(PurchaseData data, final String error);
    }

    public Store(Context context, String base64KeyEncoded, String[] signatures)
    {
    	this.context = context;
    	this.store = new InAppPlay();
    }

    public interface StoreCallback 
    { }

    /**
     * Ignored, with no report, while a purchase is in progress or before initialize.
     */
    public void launchPurchaseFlow(Activity activity, final Product request) 
    {
        if (this.purchaseInProgress) return;
    	if (!this.initialized) return;
    	this.purchaseInProgress = true;
    	InAppPlay play = (InAppPlay) this.store;
    	play.startConnection(new PurchaseFlowListener(play, request, activity));
    }
    
    /**
     * Has no initialized check; data.purchase must be a Purchase, as the PurchaseData built in
     * InAppPlay holds.
     */
    public void acknowledgePurchase(PurchaseData data, boolean verified)
    {
    	InAppPlay play = (InAppPlay) this.store;
    	Purchase purchase = (Purchase) data.purchase;
    	if (purchase.c())
    	{ play.purchasePending = false; }
    	else
    	{ play.startConnection(new AcknowledgeListener(play, verified, purchase)); }
    }

    public void querySkuDetails(final ArrayList<ProductId> ids, final Object payload)
    {
    	// This check runs before the initialized check, so a bad list throws even before
    	// initialize.
    	if (ids == null || ids.size() == 0)
    	{ throw new IllegalArgumentException("ids is null or does not contain any ids"); }

    	if (!this.initialized) return;
        // Without subscription support the products come back as null at once, before any query,
        // through play's listener, which still reaches the caller after endConnection.
        if (!this.subscriptionsSupported) 
        { 
            this.store.listener.onProductsReceived(null, payload); 
            return; 
        }
    	
    	InAppPlay play = (InAppPlay) this.store;
    	play.startConnection(new SkuQueryListener(play, ids, payload));
    }
    
    /**
     * A second call throws. The wrapper below captures the listener argument and forwards every
     * report to it.
     */
    public void initialize(final StoreListener listener)
    {
    	if (this.initialized) 
    	{ throw new RuntimeException("Store already initialized"); }

    	if (this.store == null) return;

    	this.initialized = true;
    	this.listener = listener;
    	final Context context = this.context;
    	
    	this.store.listener = new StoreListener() 
    	{
    		@Override
    		public void onInitialized(Store plugin, boolean supported, boolean subscriptionsSupported)
    		{
    			// Stored before forwarding, so the caller may query products from inside its
    			// onInitialized.
    			Store.this.subscriptionsSupported = subscriptionsSupported;
    			listener.onInitialized(plugin, supported, subscriptionsSupported);
    		}

    		@Override
    		public void onProductsReceived(ArrayList<Product> products, Object payload)
    		{ listener.onProductsReceived(products, payload); }

    		@Override
    		public void onPurchaseUpdated(PurchaseData purchase, String err)
    		{
                Store.this.purchaseInProgress = false;
                Store.this.queryInProgress = false;
    			listener.onPurchaseUpdated(purchase, err);
    		}
    	};

    	InAppPlay play = (InAppPlay) this.store;
    	play.publicKey = "YOUR_PLAY_LICENSE_PUBLIC_KEY";
    	// Handler() binds to the calling thread's Looper, so initialize must run on a thread that
    	// has one, and reposted billing results run there.
    	play.handler = new Handler();

    	if (context == null) { throw new IllegalArgumentException("Please provide a valid Context."); }
    	play.billingClient = new com.android.billingclient.api.b_2(true, context, play);

    	play.startConnection(new SetupFinishedListener(play, this));
    }
    
    /**
     * Reads Build.VERSION.SDK_INT by reflection once and caches it in the static sdkVersion; any
     * exception stores 3, below the required 8. Example: SDK_INT 30 is cached and true is
     * returned, and later calls skip the lookup because the cache is above 0.
     */
    public boolean isApiSupported()
    {
        if (this.store != null)
        {
            int sdk = PlayStoreBase.sdkVersion;
            if (sdk <= 0)
            {
                try
                { PlayStoreBase.sdkVersion = Build.VERSION.class.getDeclaredField("SDK_INT").getInt(null); }
                catch (Exception e)
                { PlayStoreBase.sdkVersion = 3; }
                sdk = PlayStoreBase.sdkVersion;
            }
            if (sdk >= 8)
            { return true; }
        }
        return false;
    }

    /**
     * Throws RuntimeException unless verified is true.
     */
    public final boolean isFeatureSupported(int feature)
    {
        if (!this.verified)
        { throw new RuntimeException("NVK"); }
        return supported;
    }
    
    /**
     * Returns at once before initialize. Teardown errors are logged, not thrown, and the finally
     * block sets clientImpl.a to 3 in every case, so a later startConnection takes the closed
     * branch.
     */
    public void endConnection() 
    {
        if (!this.initialized) return;
        this.listener = null;
        InAppPlay play = (InAppPlay) this.store;
        com.android.billingclient.api.a_2 billingClient = play.billingClient;
        if (billingClient != null)
        {
            com.android.billingclient.api.b_2 clientImpl = (com.android.billingclient.api.b_2) billingClient;
            try {
                clientImpl.d.a();
                if (clientImpl.g != null) {
                    o_2 connection = clientImpl.g;
                    synchronized (connection.a) {
                        connection.c = null;
                        connection.b = true;
                    }
                }
                // Unbinds only when both g and f are set; g is nulled afterwards, so a second call
                // skips this.
                if (clientImpl.g != null && clientImpl.f != null) {
                    zzb.zzm("BillingClient", "Unbinding from service.");
                    clientImpl.e.unbindService(clientImpl.g);
                    clientImpl.g = null;
                }
                clientImpl.f = null;
                ExecutorService executorService = clientImpl.v;
                if (executorService != null) {
                    executorService.shutdownNow();
                    clientImpl.v = null;
                }
            } catch (Exception e) {
                zzb.zzo("BillingClient", "There was an exception while ending connection!", e);
            } finally {
                clientImpl.a = 3;
            }

            play.skuDetailsCache.clear();
        }
    }
    
    /**
     * Clears purchasePending if it is set; otherwise re-runs refreshPurchases while queryPending
     * is set.
     */
    public void cancelPendingPurchase()
    {
        if (!this.initialized) return;
        if (((InAppPlay) this.store).purchasePending)
        { ((InAppPlay) this.store).purchasePending = false; }
        else
        {
            if (((InAppPlay) this.store).queryPending)
            { ((InAppPlay) this.store).refreshPurchases(); }
        }
    }
    
    public void queryPurchases() 
    {
        if (this.queryInProgress) return;
        if (!this.initialized) return;

        // Reported through play's listener, as querySkuDetails does; queryInProgress is not set.
        if (!this.subscriptionsSupported) 
        { 
            this.store.listener.onPurchaseUpdated(null, null);
            return; 
        }

        // The wrapper clears this on the first onPurchaseUpdated, which the clearOnEmpty run sends
        // even when nothing is found.
        this.queryInProgress = true;
        ((InAppPlay) this.store).connectAndQuery(false, true);
    }
    
    /**
     * Nothing is reported before initialize. callback is cast to BillingCallbackAdapter, and
     * isFeatureSupported throws unless verified is set.
     */
    public void restorePurchases(final StoreCallback callback) 
    {
    	if (!this.initialized) return;

    	if (!this.isFeatureSupported(7))
    	{ ((BillingCallbackAdapter) callback).onRestoreResult(true, false); return; }

        ((BillingCallbackAdapter) callback).onRestoreResult(true, true); 
    }

    /**
     * Returns false before initialize, when SignatureVerifier throws IOException or rejects the
     * signature, or when feature 7 is unsupported; the feature check runs only after a valid
     * signature.
     */
    public boolean verifyPurchase(String productId, String data, String signature)
    {
    	if (!this.initialized) return false;
    	InAppPlay play = (InAppPlay) this.store;
    	boolean valid = false;
    	try
    	{ valid = SignatureVerifier.verify(play.publicKey, data, signature); }
    	catch (IOException e)
    	{ }
    	if (!valid) return false;
    	if (!this.isFeatureSupported(7)) return false;
    	return true;
    }
}
