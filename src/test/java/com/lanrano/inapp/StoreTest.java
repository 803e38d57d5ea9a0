/*
 * Exercises Store against a Play billing service that Robolectric serves through installService.
 * The listener turns each callback into a text line in events, so tests compare whole call
 * sequences. Most tests call start first, which installs the service with a product catalogue,
 * initializes, drains the main looper and clears events, leaving only replies to the call under
 * test. Callbacks arrive through the main looper, so each request is followed by idle before
 * events are checked. Fields of InAppPlay, the Store's backend, are read and set directly to reach
 * states such as a pending purchase.
 */
package com.lanrano.inapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.android.vending.billing.InAppBillingService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreTest
{
    /**
     * Catalogue entries in Play's SKU details JSON: GEMS is an inapp product with full price
     * fields, VIP a subscription with only a price.
     */
    static final String GEMS = "{\"productId\":\"gems\",\"type\":\"inapp\",\"price\":\"$1.99\",\"price_amount_micros\":1990000,\"price_currency_code\":\"USD\",\"title\":\"Gems\"}";
    static final String VIP = "{\"productId\":\"vip\",\"type\":\"subs\",\"price\":\"$4.99\",\"price_amount_micros\":4990000}";

    final Application app = RuntimeEnvironment.getApplication();
    final List<String> events = new ArrayList<>();
    /**
     * Built fresh for each test with the other arguments null; the cast on the next line fails
     * unless store.store is an InAppPlay.
     */
    final Store store = new Store(app, null, null);
    final InAppPlay play = (InAppPlay) store.store;
    /**
     * Set by onProductsReceived, so tests can inspect the last list delivered, which may be null.
     */
    ArrayList<Product> products;

    final Store.StoreListener listener = new Store.StoreListener()
    {
        public void onInitialized(Store s, boolean ok, boolean subs)
        { events.add("init " + ok + " " + subs); }

        public void onProductsReceived(ArrayList<Product> list, Object payload)
        {
            products = list;
            // Lines such as "products 1 p": the list size, or null when no list came, then the
            // payload.
            events.add("products " + (list == null ? null : list.size()) + " " + payload);
        }

        public void onPurchaseUpdated(PurchaseData data, String error)
        { events.add("purchase " + (data == null ? null : data.sku) + " " + error); }
    };

    static void idle()
    { shadowOf(Looper.getMainLooper()).idle(); }

    // The Play Store's billing service as Robolectric's package manager and binder shadows serve it
    void installService(String... catalogue) throws Exception
    {
        // initialize needs the BIND intent to resolve to this component and the component to bind
        // to the service object; initializeWithoutServiceFails shows what happens when neither is
        // set.
        ComponentName name = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = name.getPackageName();
        info.serviceInfo.name = name.getClassName();
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
        // The varargs catalogue is all the service knows, so ids outside it are missing from
        // detail answers.
        shadowOf(app).setComponentNameAndServiceForBindService(name, new InAppBillingService(catalogue));
    }

    void start(String... catalogue) throws Exception
    {
        installService(catalogue);
        store.initialize(listener);
        idle();
        // Clearing drops the init line and any startup purchase report, leaving only what the
        // test's own calls produce.
        events.clear();
    }

    static ArrayList<ProductId> ids(ProductId... ids)
    { return new ArrayList<>(Arrays.asList(ids)); }

    /**
     * Builds a purchase from its JSON with the given purchaseState; pendingPurchaseSkipped treats
     * state 4 as pending and 1 as bought.
     */
    static Purchase purchase(String sku, int state) throws Exception
    { return new Purchase("{\"productId\":\"" + sku + "\",\"purchaseState\":" + state + ",\"acknowledged\":false,\"purchaseToken\":\"t\"}", "sig"); }

    @Test
    public void initializeWithoutServiceFails()
    {
        store.initialize(listener);
        idle();
        assertEquals(Arrays.asList("init false false"), events);
        assertFalse(store.subscriptionsSupported);
    }

    // The startup refresh reports only purchases found (clearOnEmpty is off): none here.
    @Test
    public void initializeWithServiceConnects() throws Exception
    {
        installService();
        store.initialize(listener);
        idle();
        assertEquals(Arrays.asList("init true true"), events);
        assertTrue(play.billingClient.a());
    }

    @Test
    public void secondInitializeThrows()
    {
        store.initialize(listener);
        // No idle runs between the calls, so the second initialize throws even before the first
        // has connected.
        assertThrows(RuntimeException.class, () -> store.initialize(listener));
    }

    @Test
    public void querySkuDetailsListsOnlyKnownProducts() throws Exception
    {
        start(GEMS);
        // gone is not in the catalogue, so one product comes back, with the payload p passed
        // through.
        store.querySkuDetails(ids(new ProductId(1, "gems"), new ProductId(1, "gone")), "p");
        idle();
        assertEquals(Arrays.asList("products 1 p"), events);
        Product gems = products.get(0);
        assertEquals("gems", gems.sku);
        // price is price_amount_micros divided by a million: 1990000 gives 1.99.
        assertEquals(1.99, gems.price, 1e-9);
        assertEquals("$1.99", gems.priceText);
        assertEquals("USD", gems.currency);
        // An empty id list is rejected at once with an exception rather than answered through the
        // listener.
        assertThrows(IllegalArgumentException.class, () -> store.querySkuDetails(new ArrayList<>(), "p"));
    }

    @Test
    public void purchaseFlowEndsUnpaidAndCanRestart() throws Exception
    {
        start(GEMS);
        store.querySkuDetails(ids(new ProductId(1, "gems")), null);
        idle();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Two rounds show the flow leaves no state behind: each ends in a purchase line with no
        // data and gems as the error text, and clears both in-progress flags.
        for (int i = 0; i < 2; i++)
        {
            store.launchPurchaseFlow(activity, products.get(0));
            // purchasePending is set as soon as the flow launches, before any looper work runs.
            assertTrue(play.purchasePending);
            idle();
            assertEquals("purchase null gems", events.get(events.size() - 1));
            assertFalse(store.purchaseInProgress);
            assertFalse(play.purchasePending);
        }
        // Only the products line and one purchase line per round remain: 1 + 2 = 3.
        assertEquals(3, events.size());
    }

    @Test
    public void queryAcknowledgeCancelAndEnd() throws Exception
    {
        start(GEMS);
        store.queryPurchases();
        idle();
        // With nothing bought, the query reports one purchase line with neither data nor error,
        // and clears its in-progress flag.
        assertEquals(Arrays.asList("purchase null null"), events);
        assertFalse(store.queryInProgress);

        play.purchasePending = true;
        Purchase p = purchase("gems", 1);
        // The pending flag clears only once the acknowledgement's answer has run on the main
        // looper.
        store.acknowledgePurchase(new PurchaseData("o", "gems", 1, null, null, p, p.a, p.b), true);
        idle();
        assertFalse(play.purchasePending);

        play.purchasePending = true;
        // Cancelling clears the flag directly, with no idle needed.
        store.cancelPendingPurchase();
        assertFalse(play.purchasePending);

        store.endConnection();
        events.clear();
        // After endConnection a details query still answers, with a null list, and leaves the
        // details cache empty.
        store.querySkuDetails(ids(new ProductId(1, "gems")), "p");
        idle();
        assertEquals(Arrays.asList("products null p"), events);
        assertTrue(play.skuDetailsCache.isEmpty());

        // Without subscription support both queries answer at once, after the end as well.
        store.subscriptionsSupported = false;
        events.clear();
        store.querySkuDetails(ids(new ProductId(1, "gems")), "p");
        store.queryPurchases();
        // The lines follow call order: products first, then the purchase line.
        assertEquals(Arrays.asList("products null p", "purchase null null"), events);
    }

    @Test
    public void restorePurchasesThrowsUnverified()
    {
        store.initialize(listener);
        // Right after initialize, before any connection, restorePurchases throws with the message
        // NVK.
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> store.restorePurchases(new app.bridge.BillingCallbackAdapter() { }));
        assertEquals("NVK", e.getMessage());
    }

    @Test
    public void verifyPurchaseFailsWithPlaceholderKey()
    {
        store.initialize(listener);
        // verifyPurchase returns false for these inputs rather than throwing.
        assertFalse(store.verifyPurchase("gems", "{}", "c2ln"));
    }

    // Both kinds: one report after the second answer; a failed answer makes it null.
    @Test
    public void twoQueriesShareOneCounter() throws Exception
    {
        start(GEMS, VIP);
        // Type 1 and type 3 ids are queried together; one products line carries both, and the
        // second entry keeps type 3.
        store.querySkuDetails(ids(new ProductId(1, "gems"), new ProductId(3, "vip")), "p");
        idle();
        assertEquals(Arrays.asList("products 2 p"), events);
        assertEquals(3, products.get(1).type);

        events.clear();
        SkuDetailsHandler handler = new SkuDetailsHandler(play, ids(), new ArrayList<>(), new int[] {0, 2, 0}, "q");
        new SkuDetailsRunnable(handler, new k1.d_2(6, ""), null).run();
        // After the first answer nothing is reported; the report waits for the second.
        assertTrue(events.isEmpty());
        new SkuDetailsRunnable(handler, new k1.d_2(0, ""), new ArrayList<>()).run();
        // The earlier failed answer makes the final list null, although the second answer brought
        // an empty list.
        assertEquals(Arrays.asList("products null q"), events);
    }

    @Test
    public void pendingPurchaseSkipped() throws Exception
    {
        start();
        List<Purchase> list = Arrays.asList(purchase("gems", 4), purchase("coins", 1));
        // The pending gems purchase is skipped and coins is reported; the call returns true here
        // and false below, where the only purchase is pending.
        assertTrue(InAppPlay.handlePurchases(play, new k1.d_2(0, ""), list, false, true, false));
        assertEquals(Arrays.asList("purchase coins coins"), events);

        events.clear();
        assertFalse(InAppPlay.handlePurchases(play, new k1.d_2(0, ""), list.subList(0, 1), false, true, false));
        // With only a pending purchase, no purchase is reported as bought: one line with neither
        // data nor error follows.
        assertEquals(Arrays.asList("purchase null null"), events);
    }

    // Code 7 (already owned) re-queries purchases instead of failing the request.
    @Test
    public void alreadyOwnedRequeries() throws Exception
    {
        start(GEMS);
        // Marks a purchase as in flight; the assertions below show a purchase query answered and
        // the request cleared.
        play.pendingRequest = new Product(1, "gems", null, null, null, null, null, 0);
        play.a(new k1.d_2(7, ""), null);
        idle();
        assertEquals(Arrays.asList("purchase null null"), events);
        assertNull(play.pendingRequest);
    }
}
