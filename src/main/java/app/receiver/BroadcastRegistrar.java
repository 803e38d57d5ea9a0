/*
 * Keeps one broadcast receiver registered with the filter while the registrar is active or its
 * receiver set is non-empty. Subclasses handle delivered intents in onReceive, and callers must
 * invoke updateRegistration after changing active or receivers.
 */
package app.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashSet;
import java.util.Set;

import core.RegistrarListener;

public abstract class BroadcastRegistrar {
    public ReceiverBridge bridge = null;
    public volatile boolean active = false;
    /**
     * Only whether this set is empty is read here; it keeps registration alive.
     */
    public final Set receivers = new HashSet();
    public final RegistrarListener listener;
    public final IntentFilter filter;
    public final Context context;

    public BroadcastRegistrar(RegistrarListener listener, IntentFilter intentFilter, Context context) {
        this.listener = listener;
        this.filter = intentFilter;
        Context applicationContext = context.getApplicationContext();
        // Prefers the application context, but uses the given context when that returns null.
        this.context = applicationContext == null ? context : applicationContext;
    }

    // Registers the receiver while active or holding receivers, and unregisters it once neither holds.
    public final void updateRegistration() {
        // A bridge is made only when none exists, so repeated calls never register twice.
        if ((this.active || !this.receivers.isEmpty()) && this.bridge == null) {
            this.bridge = new ReceiverBridge(this);
            this.context.registerReceiver(this.bridge, this.filter);
        }
        if (this.active || !this.receivers.isEmpty()) {
            return;
        }
        // Example: active false with receivers empty falls through here; the bridge is
        // unregistered and cleared, so a later activation registers a fresh one.
        ReceiverBridge receiverBridge = this.bridge;
        if (receiverBridge != null) {
            this.context.unregisterReceiver(receiverBridge);
            this.bridge = null;
        }
    }

    public abstract void onReceive(Context context, Intent intent);

    public final synchronized boolean isRegistered() {
        // True exactly between registration and unregistration in updateRegistration.
        return this.bridge != null;
    }
}
