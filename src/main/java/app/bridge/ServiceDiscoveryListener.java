/*
 * Forwards network service discovery events for one request to NsdController. Discovery start goes
 * out on type 3 under the requestId, with status 1 on success or status 2 with argument 1 on
 * failure. Each found or lost service goes to NsdController.resolveService with a found flag, and
 * stop events are ignored.
 */
package app.bridge;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

public class ServiceDiscoveryListener implements NsdManager.DiscoveryListener {

    public final NsdController owner;
    public final int requestId;

    public ServiceDiscoveryListener(NsdController owner, int requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    @Override
    public void onStartDiscoveryFailed(String serviceType, int errorCode) {
        owner.sendNativeMessage(3, requestId, 2, 1, null);
    }

    @Override
    public void onStopDiscoveryFailed(String serviceType, int errorCode) {

    }

    @Override
    public void onDiscoveryStarted(String serviceType) {
        owner.sendStatus(3, requestId, 1);
    }

    @Override
    public void onDiscoveryStopped(String serviceType) {

    }

    @Override
    public void onServiceFound(NsdServiceInfo serviceInfo) {
        NsdController.resolveService(owner, true, serviceInfo);
    }

    @Override
    public void onServiceLost(NsdServiceInfo serviceInfo) {
        NsdController.resolveService(owner, false, serviceInfo);
    }
}
