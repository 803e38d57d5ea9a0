/*
 * Reports a service registration result on type 2 under the requestId: status 1 when registered,
 * or status 2 with argument 2 on failure. Unregistration events send nothing.
 */
package app.bridge;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

public class ServiceRegistrationListener implements NsdManager.RegistrationListener {

    public final NsdController owner;
    public final int requestId;

    @Override
    public void onServiceUnregistered(NsdServiceInfo serviceInfo) {
    }

    @Override
    public void onUnregistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
    }

    public ServiceRegistrationListener(NsdController owner, int requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    @Override
    public void onRegistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
        this.owner.sendNativeMessage(2, this.requestId, 2, 2, null);
    }

    @Override
    public void onServiceRegistered(NsdServiceInfo serviceInfo) {
        this.owner.sendStatus(2, this.requestId, 1);
    }
}
