/*
 * Robolectric tests of Mediator loading across an ordered list of ad units. Each test records
 * callback events into a list, drives loads, then idles the main looper so posted work runs before
 * asserting. They cover falling through a failing unit to the next, skipping consent-only units
 * and null slots without consent, ignoring repeat loads, and dropping results after destroy.
 */
package ads.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lanrano.ads.AdmobInt;
import com.lanrano.ads.AppLovinInt;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediatorTest
{
    final List<String> events = new ArrayList<>();
    final Mediator.MediatorCallback callback = new Mediator.MediatorCallback()
    {
        @Override public void onLoaded() { events.add("loaded"); }
        @Override public void onDismissed(int code) { events.add("dismissed " + code); }
        @Override public void onAdvance() { events.add("advance"); }
        @Override public void onShown() { events.add("shown"); }
    };
    Activity activity;

    @Before
    public void setUp()
    { activity = Robolectric.buildActivity(Activity.class).setup().get(); }

    /** A started mediator; consent given, so the AppLovin stand-in fills too. */
    Mediator mediator(AdUnit... units)
    {
        Mediator mediator = new Mediator(activity, units, callback);
        mediator.updateConsent(activity, false);
        return mediator;
    }

    /**
     * Runs the main looper's queued tasks; load results arrive through it, so asserting before
     * idle would see no events.
     */
    static void idle()
    { shadowOf(Looper.getMainLooper()).idle(); }

    @Test
    public void failureHandsOnToTheNextUnitInOrder()
    {
        Mediator mediator = mediator(new AdUnit(AdmobInt.class, "fail-unit"), new AdUnit(AppLovinInt.class, "applovin"));
        mediator.loadCurrent(false);
        idle();
        assertEquals(List.of("loaded"), events);
        // Index 1 is the AppLovin unit, so the one "loaded" came from the second unit after the
        // "fail-unit" one failed.
        assertEquals(1, mediator.unitIndex);
    }

    @Test
    public void consentOnlyUnitIsSkippedWithoutConsentAndEmptySlotsAlways()
    {
        Mediator mediator = new Mediator(activity, new AdUnit[]{new AdUnit(AppLovinInt.class, true), null, new AdUnit(AdmobInt.class, "ca-app-pub-x")}, callback);
        // true: non-personalised ads only
        mediator.updateConsent(activity, true);
        mediator.loadCurrent(false);
        idle();
        assertEquals(List.of("loaded"), events);
        // Index 0 is consent-only and index 1 is null, so both are skipped and the AdMob unit at 2
        // loads; the cached AppLovin adapter's dialog is asserted to be null.
        assertEquals(2, mediator.unitIndex);
        assertNull(((AppLovinInt) mediator.adapterCache.get(AppLovinInt.class)).dialog);

        // Once shown and dismissed, a load with consent takes the consent-only unit.
        mediator.showPending();
        idle();
        mediator.updateConsent(activity, false);
        events.clear();
        mediator.loadCurrent(false);
        idle();
        assertEquals(List.of("loaded"), events);
        assertEquals(0, mediator.unitIndex);
    }

    @Test
    public void loadIsIgnoredWhileOneIsPendingOrFilled()
    {
        Mediator mediator = mediator(new AdUnit(AdmobInt.class, "ca-app-pub-x"));
        mediator.loadCurrent(false);
        // The second call comes while the first is still pending, and the third comes after the
        // fill; only one "loaded" is expected.
        mediator.loadCurrent(false);
        idle();
        mediator.loadCurrent(false);
        idle();
        assertEquals(List.of("loaded"), events);
    }

    @Test
    public void destroyDropsLateResults()
    {
        Mediator mediator = mediator(new AdUnit(AdmobInt.class, "ca-app-pub-x"));
        mediator.loadCurrent(false);
        // destroy comes before idle, so the load's result is still queued when the mediator is
        // torn down.
        mediator.destroy();
        idle();
        assertTrue(events.isEmpty());
    }
}
