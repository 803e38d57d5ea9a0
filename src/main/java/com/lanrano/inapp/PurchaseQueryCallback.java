/*
 * Starts the purchase-query chain once a connection succeeds by asking the client for inapp
 * purchases. InAppPurchasesCallback and the runnables after it read skipPrereg and clearOnEmpty
 * back from here. A failed connection sends no report at all.
 */
package com.lanrano.inapp;

public class PurchaseQueryCallback implements InAppPlay.SetupListener
{
    public final InAppPlay play;
    public final boolean skipPrereg;
    public final boolean clearOnEmpty;

    public PurchaseQueryCallback(InAppPlay play, boolean skipPrereg, boolean clearOnEmpty)
    {
        this.play = play;
        this.skipPrereg = skipPrereg;
        this.clearOnEmpty = clearOnEmpty;
    }

    @Override
    public void onSetupFinished(boolean success)
    {
        if (success)
        { this.play.billingClient.b("inapp", new InAppPurchasesCallback(this)); }
    }
}
