/*
 * Completes a service record for NsdController: the JSON passed in gains the service name and host
 * address, then goes out on type 4 with the port as the argument. A failed resolve sends nothing.
 */
package app.bridge;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceResolveListener implements NsdManager.ResolveListener {

    public final NsdController owner;
    public final JSONObject json;
    public final boolean found;

    public ServiceResolveListener(NsdController owner, JSONObject json, boolean found) {
        this.owner = owner;
        this.json = json;
        this.found = found;
    }

    @Override
    public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {

    }

    @Override
    public void onServiceResolved(NsdServiceInfo serviceInfo) {
        try {
            // If a put throws JSONException, the fields set so far are kept and the message is
            // still sent.
            this.json.putOpt("n", serviceInfo.getServiceName());
            this.json.putOpt("a", serviceInfo.getHost().getHostAddress());
        } catch (JSONException ignored) {
        }
        // Request id is always 0 here. The status is 1 for a found service, 2 for a lost one.
        this.owner.sendNativeMessage(4, 0, this.found ? 1 : 2, serviceInfo.getPort(), this.json);
    }
}
