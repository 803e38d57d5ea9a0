/*
 * Drives a BroadcastRegistrar through Robolectric's shadow application and records each intent its
 * anonymous subclass receives. The tests show the rule: after updateRegistration, a receiver for
 * the action is registered while active is set or receivers holds an entry, and unregistered once
 * neither holds. Each test sets that state first, then calls updateRegistration.
 */
package app.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BroadcastRegistrarTest {
    private static final String ACTION = "app.receiver.test.PING";
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Intent> received = new ArrayList<>();
    // Handed a wrapper, so the registrar has to reach the application context itself.
    private final BroadcastRegistrar registrar = new BroadcastRegistrar(null, new IntentFilter(ACTION), new ContextWrapper(app)) {
        @Override
        public void onReceive(Context context, Intent intent) {
            received.add(intent);
        }
    };

    /**
     * Counts the receivers the shadow application would deliver ACTION to, so a duplicate
     * registration would show as 2.
     */
    private int registered() {
        return shadowOf(app).getReceiversForIntent(new Intent(ACTION)).size();
    }

    private void ping() {
        app.sendBroadcast(new Intent(ACTION));
        // Broadcasts reach onReceive only through the main looper, so it is drained before
        // received is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void activeRegistersOneReceiverThatDeliversUntilInactive() {
        registrar.active = true;
        registrar.updateRegistration();
        // A second call while already registered must not add another receiver, which the count of
        // 1 below checks.
        registrar.updateRegistration();

        assertSame(app, registrar.context);
        assertTrue(registrar.isRegistered());
        assertEquals(1, registered());
        ping();
        assertEquals(1, received.size());

        registrar.active = false;
        registrar.updateRegistration();
        assertFalse(registrar.isRegistered());
        assertEquals(0, registered());
        // Once unregistered, the broadcast must not arrive, so received stays at 1.
        ping();
        assertEquals(1, received.size());
    }

    @Test
    public void heldReceiversKeepRegistrationWhileInactive() {
        // active is still false here, so only the held entry keeps the receiver registered.
        registrar.receivers.add("listener");
        registrar.updateRegistration();
        assertEquals(1, registered());

        registrar.receivers.clear();
        registrar.updateRegistration();
        assertEquals(0, registered());
    }
}
