/*
 * Completes Store.initialize. On a successful connection it picks a result from the client's state
 * and counts subscriptions as supported when that result's a is 0. It then reports onInitialized
 * (whose wrapper stores the flag in Store), sets queryPending and refreshes purchases; these last
 * steps run after a failed connection too.
 */
package com.lanrano.inapp;

import k1.p_2;

public class SetupFinishedListener implements InAppPlay.SetupListener
{
    public final InAppPlay play;
    public final Store store;

    public SetupFinishedListener(InAppPlay play, Store store)
    {
        this.play = play;
        this.store = store;
    }

    @Override
    public void onSetupFinished(boolean success)
    {
        boolean subscriptionsSupported = false;
        if (success)
        {
            // Subscription feature check of the connected client
            com.android.billingclient.api.b_2 client = (com.android.billingclient.api.b_2) this.play.billingClient;
            // p_2.l when a() is false, p_2.k when h is set, otherwise p_2.n.
            if ((!client.a() ? p_2.l : client.h ? p_2.k : p_2.n).a == 0)
            { subscriptionsSupported = true; }
        }

        this.play.listener.onInitialized(this.store, success, subscriptionsSupported);
        this.play.queryPending = true;
        this.play.refreshPurchases();
    }
}
