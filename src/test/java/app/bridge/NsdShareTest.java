/*
 * Tests network service discovery on channel 2 and text sharing on channel 3 against Robolectric's
 * NsdManager shadow. Commands start registration and discovery, then the listeners the shadow
 * stores are called by hand to report found, lost, resolved or failed services. Replies are
 * compared as request/a1/a2 strings. Pausing the activity stops both and resuming restarts them,
 * and an unregister or stop sent while paused still holds after the next resume.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import com.nosixfive.anative.GameHarness;
import com.nosixfive.gamenative.GameNativeActivity;

import java.net.InetAddress;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNsdManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NsdShareTest {
    /**
     * Service type t, name n and port p for registration.
     */
    private static final String SERVICE = "{\"t\":\"_game._tcp\",\"n\":\"room\",\"p\":5000}";
    private GameNativeActivity activity;
    private ShadowNsdManager nsd;
    /**
     * Matches SERVICE's name and type, so the shadow can find the registration by it.
     */
    private final NsdServiceInfo room = new NsdServiceInfo();

    @Before
    public void setUp() {
        activity = GameHarness.start();
        nsd = shadowOf((NsdManager) activity.getSystemService(Context.NSD_SERVICE));
        room.setServiceName("room");
        room.setServiceType("_game._tcp");
    }

    // "request/a1/a2" of the last channel-2 reply of type c.
    private static String last(int c) {
        JSONObject m = GameHarness.reply(2, c);
        // optInt gives 0 for a missing key, so a reply with request 5, a1 1 and no a2 reads 5/1/0.
        return m.optInt("r") + "/" + m.optInt("a1") + "/" + m.optInt("a2");
    }

    @Test
    public void reportsNsdSupported() {
        GameHarness.send(2, 1, 5, 0, 0, null);
        assertEquals("5/1/0", last(1));
    }

    @Test
    public void registersOneServiceAtATime() {
        GameHarness.send(2, 2, 6, 0, 0, SERVICE);
        // The first registration answers 6/1/0, and the shadow holds port 5000 from the JSON.
        assertEquals("6/1/0", last(2));
        NsdManager.RegistrationListener listener = nsd.getRegistrationListener(room);
        assertEquals(5000, nsd.getRegisteredServiceInfo(listener).getPort());
        GameHarness.send(2, 2, 7, 0, 0, SERVICE);
        // A second register while one is active answers 7/2/1 and leaves the first in place.
        assertEquals("7/2/1", last(2));
        listener.onRegistrationFailed(room, NsdManager.FAILURE_INTERNAL_ERROR);
        // The failure callback answers under the first request's id 6, with a1 2 and a2 2.
        assertEquals("6/2/2", last(2));
    }

    @Test
    public void unregisterLetsANewServiceRegister() {
        GameHarness.send(2, 2, 6, 0, 0, SERVICE);
        GameHarness.send(2, 3, 7, 0, 0, null);
        assertNull(nsd.getRegistrationListener(room));
        GameHarness.send(2, 2, 8, 0, 0, SERVICE);
        // After the unregister a new registration succeeds again.
        assertEquals("8/1/0", last(2));
    }

    private void resolveLast(NsdServiceInfo peer) {
        // A found and a lost event each start a resolve, so the newest listener is the one to
        // answer.
        List<NsdManager.ResolveListener> resolves = nsd.getResolveListeners(peer);
        resolves.get(resolves.size() - 1).onServiceResolved(peer);
    }

    @Test
    public void discoversAndResolvesFoundAndLostServices() throws Exception {
        GameHarness.send(2, 4, 10, 0, 0, "{\"t\":\"_game._tcp\"}");
        assertEquals("10/1/0", last(3));
        GameHarness.send(2, 4, 11, 0, 0, "{\"t\":\"_game._tcp\"}");
        // A second discovery while one runs answers 11/2/1.
        assertEquals("11/2/1", last(3));
        NsdServiceInfo peer = new NsdServiceInfo();
        peer.setServiceName("peer");
        peer.setServiceType("_game._tcp");
        peer.setHost(InetAddress.getLoopbackAddress());
        peer.setPort(6000);
        NsdManager.DiscoveryListener discovery = nsd.getDiscoveryListeners("_game._tcp").get(0);
        discovery.onServiceFound(peer);
        resolveLast(peer);
        // A resolved find answers type 4 with r 0, a1 1 and the port in a2, plus name n and host
        // address a in d.
        assertEquals("0/1/6000", last(4));
        JSONObject d = GameHarness.reply(2, 4).getJSONObject("d");
        assertEquals("peer", d.getString("n"));
        assertEquals(InetAddress.getLoopbackAddress().getHostAddress(), d.getString("a"));
        discovery.onServiceLost(peer);
        resolveLast(peer);
        // A resolved loss answers a1 2 with the same port.
        assertEquals("0/2/6000", last(4));
    }

    @Test
    public void stopDiscoveryLetsANewOneStart() {
        GameHarness.send(2, 4, 10, 0, 0, "{\"t\":\"_game._tcp\"}");
        GameHarness.send(2, 5, 11, 0, 0, null);
        // After the stop the shadow has no listener left for the type, and a new discovery is
        // accepted.
        assertNull(nsd.getDiscoveryListeners("_game._tcp"));
        GameHarness.send(2, 4, 12, 0, 0, "{\"t\":\"_game._tcp\"}");
        assertEquals("12/1/0", last(3));
    }

    @Test
    public void pauseStopsBothAndResumeRestartsThem() {
        GameHarness.send(2, 2, 6, 0, 0, SERVICE);
        GameHarness.send(2, 4, 10, 0, 0, "{\"t\":\"_game._tcp\"}");
        // Fetches the Instrumentation already held by the activity, used here to pause and resume
        // it.
        Instrumentation instrumentation = ReflectionHelpers.getField(activity, "mInstrumentation");
        instrumentation.callActivityOnPause(activity);
        assertNull(nsd.getRegistrationListener(room));
        assertNull(nsd.getDiscoveryListeners("_game._tcp"));
        instrumentation.callActivityOnResume(activity);
        assertNotNull(nsd.getRegistrationListener(room));
        assertEquals(1, nsd.getDiscoveryListeners("_game._tcp").size());
        // Resume registers again and restarts one discovery; the newest type-4 reply is 0/10/0.
        assertEquals("0/10/0", last(4));

        // Unregistering and stopping while paused hold after the next resume.
        instrumentation.callActivityOnPause(activity);
        GameHarness.send(2, 3, 7, 0, 0, null);
        GameHarness.send(2, 5, 11, 0, 0, null);
        instrumentation.callActivityOnResume(activity);
        assertNull(nsd.getRegistrationListener(room));
        assertNull(nsd.getDiscoveryListeners("_game._tcp"));
        GameHarness.send(2, 4, 12, 0, 0, "{\"t\":\"_game._tcp\"}");
        assertEquals("12/1/0", last(3));
    }

    /**
     * Returns the subject and text of the ACTION_SEND wrapped in the chooser, joined by a bar.
     */
    private String shared(String json) {
        GameHarness.send(3, 1, 1, 0, 0, json);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        return send.getStringExtra(Intent.EXTRA_SUBJECT) + "|" + send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void sharesMessageAndLinkEachWhenGiven() {
        // ti becomes the subject and mp and mi become the text joined by a space. With only mi the
        // subject is empty, not null.
        assertEquals("Hi|Join me https://example.com/g",
                shared("{\"ti\":\"Hi\",\"mt\":3,\"mp\":\"Join me\",\"mi\":\"https://example.com/g\"}"));
        assertEquals("Hi|Join me", shared("{\"ti\":\"Hi\",\"mp\":\"Join me\"}"));
        assertEquals("|https://example.com/g", shared("{\"mi\":\"https://example.com/g\"}"));
    }
}
