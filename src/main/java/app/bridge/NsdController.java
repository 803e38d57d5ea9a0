/*
 * Registers and discovers network services through Android's NsdManager on behalf of native
 * messages, and follows the activity lifecycle. handleMessage starts a registration (2) or a
 * discovery (4), each refused while one is already held, and stops them (3, 5). The stored
 * registeredService and serviceType outlive onPause, which drops only the listeners, so onResume
 * can register and discover again with fresh listeners. Services found or lost after a resume are
 * resolved through resolveService.
 */
package app.bridge;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Build;

import com.nosixfive.anative.ANative;
import com.nosixfive.anative.AdConfig;

import java.util.Objects;

import org.json.JSONObject;

public class NsdController extends BaseNativeModule {
    /**
     * Non-null while a discovery is running; message 5 and onPause use it to stop that discovery.
     */
    public NsdManager.DiscoveryListener discoveryListener;
    public NsdManager.RegistrationListener registrationListener;
    /**
     * Kept across a pause so onResume can register it again; while non-null, message 2 refuses a
     * second registration.
     */
    public NsdServiceInfo registeredService;
    /**
     * Kept across a pause for onResume; while non-null, message 4 refuses a second discovery.
     */
    public String serviceType;

    public NsdController(int sessionId, ANative nativeBridge, AdConfig config) {
        super(sessionId, nativeBridge, config);
    }

    /**
     * Static helper for the listener built in onResume; found is true for a found service and
     * false for a lost one, and is passed with a fresh JSONObject to the resolve listener.
     */
    public static void resolveService(final NsdController nsdController, final boolean found, NsdServiceInfo serviceInfo) {
        Objects.requireNonNull(nsdController);
        nsdController.getNsdManager().resolveService(serviceInfo, new ServiceResolveListener(nsdController, new JSONObject(), found));
    }

    /**
     * Fetched from the bridge's activity on each call rather than cached.
     */
    public final NsdManager getNsdManager() {
        return (NsdManager) nativeBridge.activity.getSystemService(Context.NSD_SERVICE);
    }

    /**
     * json is read only by messages 2 and 4 and must be non-null for them; unknown types do
     * nothing.
     */
    @Override
    public void handleMessage(int messageType, int requestId, int arg1, int arg2, JSONObject json) {
        switch (messageType) {
            case 1:
                // NSD needs Jelly Bean, so status 1 means supported and 2 unsupported.
                sendStatus(1, requestId, Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? 1 : 2);
                return;
            case 2:
                if (registeredService != null) {
                    // Reply with message 2, status 2 and value 1 instead of registering twice.
                    sendNativeMessage(2, requestId, 2, 1, null);
                    return;
                }
                // optString and optInt return defaults for missing keys rather than throwing.
                registeredService = new NsdServiceInfo();
                registeredService.setServiceType(json.optString("t"));
                registeredService.setServiceName(json.optString("n"));
                registeredService.setPort(json.optInt("p"));
                registrationListener = new ServiceRegistrationListener(this, requestId);
                getNsdManager().registerService(registeredService, NsdManager.PROTOCOL_DNS_SD, registrationListener);
                return;
            case 3:
                // Clears both fields so a new registration is accepted. No reply is sent for this
                // message. While paused only the service is cleared, so onResume does not register
                // it again.
                if (registrationListener != null) {
                    getNsdManager().unregisterService(registrationListener);
                    registrationListener = null;
                    registeredService = null;
                    return;
                }
                registeredService = null;
                return;
            case 4:
                if (serviceType != null) {
                    // A second discovery is refused with message 3, status 2 and value 1.
                    sendNativeMessage(3, requestId, 2, 1, null);
                    return;
                }
                // Stored before starting, so onResume can restart the same discovery.
                serviceType = json.optString("t");
                discoveryListener = new ServiceDiscoveryListener(this, requestId);
                getNsdManager().discoverServices(serviceType, NsdManager.PROTOCOL_DNS_SD, discoveryListener);
                return;
            case 5:
                if (discoveryListener != null) {
                    try {
                        getNsdManager().stopServiceDiscovery(discoveryListener);
                    } catch (Exception e2) {
                    }
                    discoveryListener = null;
                    serviceType = null;
                    return;
                }
                // While paused only the type is cleared, so onResume does not restart discovery.
                serviceType = null;
                return;
            default:
                return;
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onPause() {
        if (registrationListener != null) {
            getNsdManager().unregisterService(registrationListener);
            registrationListener = null;
        }
        if (discoveryListener != null) {
            // A discovery that failed to start is not registered, and stopping it throws; as for
            // message 5, that is ignored.
            try {
                getNsdManager().stopServiceDiscovery(discoveryListener);
            } catch (Exception e) {
            }
            discoveryListener = null;
        }
        resumed = false;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onResume() {
        resumed = true;
        if (registeredService != null) {
            // This replacement listener ignores every callback, so a registration redone after a
            // resume sends no reply.
            registrationListener = new NsdManager.RegistrationListener() {
                public void onRegistrationFailed(NsdServiceInfo arg0, int arg1) {
                }

                public void onServiceRegistered(NsdServiceInfo arg0) {
                }

                public void onServiceUnregistered(NsdServiceInfo arg0) {
                }

                public void onUnregistrationFailed(NsdServiceInfo arg0, int arg1) {
                }
            };
            getNsdManager().registerService(registeredService, NsdManager.PROTOCOL_DNS_SD, registrationListener);
        }
        if (serviceType != null) {
            // Unlike the message-4 path, this listener resolves found and lost services itself and
            // ignores start and stop outcomes.
            discoveryListener = new NsdManager.DiscoveryListener() {
                public void onDiscoveryStarted(String arg0) {
                }

                public void onDiscoveryStopped(String arg0) {
                }

                public void onServiceFound(NsdServiceInfo serviceInfo) {
                    NsdController.resolveService(NsdController.this, true, serviceInfo);
                }

                public void onServiceLost(NsdServiceInfo serviceInfo) {
                    NsdController.resolveService(NsdController.this, false, serviceInfo);
                }

                public void onStartDiscoveryFailed(String arg0, int arg1) {
                }

                public void onStopDiscoveryFailed(String arg0, int arg1) {
                }
            };
            // Message 4 with request id 0 and value 10 is sent before discovery restarts.
            sendNativeMessage(4, 0, 10, 0, null);
            getNsdManager().discoverServices(serviceType, NsdManager.PROTOCOL_DNS_SD, discoveryListener);
        }
    }
}
