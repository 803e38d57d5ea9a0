/*
 * Drives the ads presenter end to end under Robolectric. Each test sets the consent library's
 * status and region, then sends numbered channel-5 messages as the game would. It lets the main
 * looper run and checks the replies gathered by log(), along with presenter, banner and activity
 * state. setUp resets the status to UNKNOWN and the region to the EEA before starting a fresh
 * activity, so no consent is settled at the start. Ad loads sent before consent is settled are
 * held back or answered with a failure, which is why most tests call consent() first.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.lanrano.ads.Admob;
import com.lanrano.ads.AdmobInt;
import com.lanrano.ads.AppLovin;
import com.lanrano.ads.AppLovinInt;
import com.nosixfive.anative.GameHarness;
import com.nosixfive.gamenative.GameNativeActivity;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;

import ads.mediation.AdUnit;
import ads.mediation.BannerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsPresenterTest {
    /**
     * Lookup payload with keys p and i; the failed-lookup test sends p alone and gets the -1
     * answer.
     */
    private static final String CONSENT = "{\"p\":\"https://example.com/privacy\",\"i\":\"pub-1\"}";
    private GameNativeActivity activity;

    @Before
    public void setUp() {
        // The consent library's state is static and outlives each test, so it is reset before the
        // activity is created.
        ConsentInformation.setStatus(ConsentStatus.UNKNOWN);
        ConsentInformation.setInEea(true);
        activity = GameHarness.start();
    }

    private AdsPresenter ads() {
        // The bridge hands out the presenter as channel 5; the cast throws ClassCastException if
        // another handler is registered there.
        return (AdsPresenter) activity.anative.getChannel(5);
    }

    private void consent(ConsentStatus status) {
        // The status must be set before the send, because the lookup reads it when message 8 is
        // handled. The tests read the answer straight after, so the send has been processed by the
        // time it returns.
        ConsentInformation.setStatus(status);
        GameHarness.send(5, 8, 0, 0, 0, CONSENT);
    }

    /** The channel's replies as "c:a1:a2", oldest first. */
    private static String log() {
        // Keeps only replies with co 5 and joins them with spaces. optInt gives 0 for a missing
        // key, so a reply {co:5,c:6,a1:1} shows as 6:1:0.
        StringBuilder log = new StringBuilder();
        for (JSONObject reply : GameHarness.replies()) {
            if (reply.optInt("co") == 5) {
                log.append(log.length() == 0 ? "" : " ").append(reply.optInt("c")).append(':')
                        .append(reply.optInt("a1")).append(':').append(reply.optInt("a2"));
            }
        }
        return log.toString();
    }

    private static void click(int button) {
        // Presses a button on the newest dialog, then idles so the work posted by the click runs
        // before anything is asserted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        GameHarness.idle();
    }

    @Test
    public void consentLookupStartsTheAdsSdkAndWritesTheSettings() {
        consent(ConsentStatus.NON_PERSONALIZED);
        // Non-personalised in the EEA gives a1 1 and a2 2, against 6:1:1 for personalised in the
        // next test.
        assertEquals("6:1:2", log());
        assertTrue(activity.anative.mobileAdsStarted);
        // AdInitListener ran: npa now reaches the ads.
        assertTrue(ads().consentUpdated);
        assertTrue(ads().npa);
        // Non-personalised stores consent as false while events stay on; the defaults are the
        // opposite, so both values must have been written.
        assertFalse(activity.getSharedPreferences("sdk_user_settings", 0).getBoolean("consent", true));
        assertTrue(activity.getSharedPreferences("sdk_user_settings", 0).getBoolean("events", false));
    }

    @Test
    public void consentAnswersByStatusAndRegion() {
        consent(ConsentStatus.PERSONALIZED);
        ConsentInformation.setInEea(false);
        consent(ConsentStatus.UNKNOWN);
        // The EEA lookup answers 6:1:1. Outside the EEA an UNKNOWN status needs no form and
        // answers 6:2:0 at once, leaving npa false.
        assertEquals("6:1:1 6:2:0", log());
        assertFalse(ads().npa);

        // Without ad units it answers at once, with no lookup.
        activity.getAdConfig().bannerAds = null;
        activity.getAdConfig().interstitialAds = null;
        activity.getAdConfig().rewardAds = null;
        // Clearing the messages empties the list that log() reads, so only the next answer is
        // seen. The call goes to handleMessage directly with no idle, and the reply is still
        // there.
        UnityPlayer.messages.clear();
        activity.anative.handleMessage(5, 8, 0, 0, 0, CONSENT);
        assertEquals("6:2:0", log());
    }

    @Test
    public void unknownConsentInTheEeaAsksWithTheForm() {
        consent(ConsentStatus.UNKNOWN);
        // UNKNOWN in the EEA opens a dialog and answers nothing until the user picks.
        assertEquals("", log());
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("6:1:1", log());
        assertTrue(activity.anative.mobileAdsStarted);
    }

    @Test
    public void failedLookupIsReportedOnceAndDecidesNothing() {
        GameHarness.send(5, 8, 0, 0, 0, "{\"p\":\"https://example.com/privacy\"}");
        // Four seconds of looper time let any delayed work run, yet the log holds one 6:-1:0. The
        // SDK stays unstarted and consent stays pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("6:-1:0", log());
        assertFalse(activity.anative.mobileAdsStarted);
        assertTrue(ads().consentPending);
    }

    @Test
    public void consentFormReportsTheChoiceOrTheClose() {
        consent(ConsentStatus.PERSONALIZED);
        UnityPlayer.messages.clear();
        // Message 9 opens the form; its second value, 7, comes back as the reply's r.
        GameHarness.send(5, 9, 7, 0, 0, null);
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(7, GameHarness.reply(5, 7).optInt("r"));
        assertTrue(ads().npa);
        GameHarness.send(5, 9, 8, 0, 0, null);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        GameHarness.idle();
        // The negative choice answers 7:1:2 and sets npa; the cancelled second form answers 7:2:3.
        assertEquals("7:1:2 7:2:3", log());
    }

    @Test
    public void bannerShowsTheFirstUnitThatFillsAtTheBottomAndHides() {
        consent(ConsentStatus.PERSONALIZED);
        GameHarness.send(5, 1, 0, 0, 0, null);
        BannerView banner = ads().bannerAd;
        assertSame(activity.getRootLayout(), banner.getParent());
        // The banner is added to the root layout, pinned to the bottom centre.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertTrue(banner.currentAdapter instanceof Admob);
        assertTrue(banner.showing && banner.currentAdapter.visible);

        GameHarness.send(5, 2, 0, 0, 0, null);
        // The hide is seen only after a second of main-looper time, not at the return of the send.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, banner.currentAdapter.getVisibility());
    }

    @Test
    public void bannerFailsOverToAppLovinOrStartsAgainWhenEveryUnitFails() {
        // The Admob unit with this id does not fill, so the order is a failure first, then
        // AppLovin.
        activity.getAdConfig().bannerAds = new AdUnit[]{new AdUnit(Admob.class, "fail-banner"), new AdUnit(AppLovin.class, "applovin-banner")};
        consent(ConsentStatus.PERSONALIZED);
        // The AppLovin stand-in fills only with the user's consent.
        AppLovinPrivacySettings.setHasUserConsent(false, activity);
        GameHarness.send(5, 1, 0, 0, 0, null);
        BannerView banner = ads().bannerAd;
        // With every unit failing nothing is shown, and unitIndex is back at 0, so the next load
        // starts again from the first unit.
        assertNull(banner.currentAdapter);
        assertEquals(0, banner.unitIndex);

        AppLovinPrivacySettings.setHasUserConsent(true, activity);
        GameHarness.send(5, 1, 0, 0, 0, null);
        assertSame(activity.getRootLayout(), banner.getParent());
        assertTrue(banner.currentAdapter instanceof AppLovin);
        // The AppLovin adapter is itself the parent of the SDK view it holds.
        assertSame(banner.currentAdapter, ((AppLovin) banner.currentAdapter).adView.getParent());
        assertTrue(banner.showing && banner.currentAdapter.visible);
    }

    @Test
    public void bannerSkipsEmptySlotsAndLoadsConsentOnlyUnitsWithConsent() {
        // The null slot is skipped. The true flag limits the unit to users who consented, so under
        // non-personalised the adapter is made and cached but its view is never built.
        activity.getAdConfig().bannerAds = new AdUnit[]{null, new AdUnit(AppLovin.class, true)};
        consent(ConsentStatus.NON_PERSONALIZED);
        GameHarness.send(5, 1, 0, 0, 0, null);
        BannerView banner = ads().bannerAd;
        assertNull(banner.currentAdapter);
        assertNull(((AppLovin) banner.adapterCache.get(AppLovin.class)).adView);

        // The new choice reaches the banner, which loads the unit with the user's consent.
        consent(ConsentStatus.PERSONALIZED);
        // No new message 1 is sent here; the consent change alone starts the load.
        assertTrue(banner.currentAdapter instanceof AppLovin);
        assertTrue(banner.showing && banner.currentAdapter.visible);
    }

    @Test
    public void interstitialWaitsForConsentThenLoadsAndShows() {
        ConsentInformation.setStatus(ConsentStatus.PERSONALIZED);
        // Both in one turn of the main looper, so the load finds the lookup pending.
        activity.anative.handleMessage(5, 8, 0, 0, 0, CONSENT);
        activity.anative.handleMessage(5, 3, 0, 0, 0, null);
        // The load is parked as interstitialPending, and nothing is answered until the looper
        // idles.
        assertTrue(ads().interstitialPending);
        assertEquals("", log());
        GameHarness.idle();
        // Idling lets the lookup answer, and the parked load then runs and replies c 1 with a1 1.
        assertEquals(1, GameHarness.reply(5, 1).optInt("a1"));
        UnityPlayer.messages.clear();
        GameHarness.send(5, 4, 0, 0, 0, null);
        // Showing (message 4) replies 2:1:0 then 2:2:0.
        assertEquals("2:1:0 2:2:0", log());
    }

    @Test
    public void interstitialReportsWhenEveryUnitFailsThenLoadsOnceConsented() {
        activity.getAdConfig().interstitialAds = new AdUnit[]{new AdUnit(AdmobInt.class, "fail-interstitial"), new AdUnit(AppLovinInt.class, "applovin")};
        // Non-personalised: the AppLovin stand-in fills only with the user's consent.
        consent(ConsentStatus.NON_PERSONALIZED);
        GameHarness.send(5, 3, 0, 0, 0, null);
        // The consent answer, then c 1 with a1 2 since neither unit filled; the index wraps to 0.
        assertEquals("6:1:2 1:2:0", log());
        assertEquals(0, ads().interstitialAd.unitIndex);

        consent(ConsentStatus.PERSONALIZED);
        UnityPlayer.messages.clear();
        GameHarness.send(5, 3, 0, 0, 0, null);
        // Once consent is personalised the same list loads, answering 1:1:0 alone.
        assertEquals("1:1:0", log());
    }

    @Test
    public void rewardedStartsWithConsentAndGrantsTheReward() {
        GameHarness.send(5, 7, 3, 0, 0, null);
        consent(ConsentStatus.PERSONALIZED);
        GameHarness.send(5, 7, 4, 0, 0, null);
        GameHarness.send(5, 5, 0, 0, 0, null);
        GameHarness.send(5, 6, 0, 0, 0, null);
        // In order: message 7 before consent answers 5:2:0, the lookup 6:1:1, message 7 after it
        // 5:1:0, message 5 answers 3:1:0, and message 6 answers 4:1:0 then 4:2:1.
        assertEquals("5:2:0 6:1:1 5:1:0 3:1:0 4:1:0 4:2:1", log());
    }

    @Test
    public void consentAnswerAfterDestroyRunsNoDeferredLoad() {
        ConsentInformation.setStatus(ConsentStatus.PERSONALIZED);
        activity.anative.handleMessage(5, 8, 0, 0, 0, CONSENT);
        activity.anative.handleMessage(5, 3, 0, 0, 0, null);
        activity.anative.handleMessage(5, 5, 0, 0, 0, null);
        // All three messages are handled in one looper turn and destroy comes before the idle.
        // Only the consent answer is logged, and neither the interstitial nor the rewarded load
        // replies.
        new Instrumentation().callActivityOnDestroy(activity);
        GameHarness.idle();
        assertEquals("6:1:1", log());
    }

    @Test
    public void lifecycleReachesTheBannerAndTheAds() {
        consent(ConsentStatus.PERSONALIZED);
        GameHarness.send(5, 1, 0, 0, 0, null);
        BannerView banner = ads().bannerAd;
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnPause(activity);
        // Pause hides the banner's adapter and resume shows it again.
        assertFalse(banner.currentAdapter.visible);
        instrumentation.callActivityOnResume(activity);
        assertTrue(banner.currentAdapter.visible);

        // A load still under way when the activity goes is dropped.
        UnityPlayer.messages.clear();
        activity.anative.handleMessage(5, 3, 0, 0, 0, null);
        instrumentation.callActivityOnDestroy(activity);
        GameHarness.idle();
        // Destroy also releases the banner.
        assertNull(ads().bannerAd);
        assertEquals("", log());
    }
}
