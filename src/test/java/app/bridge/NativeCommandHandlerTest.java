/*
 * Runs the native command channel (4) end to end under Robolectric. Each test starts the game
 * activity through the harness and sends a command with a request id, two integers and optional
 * JSON. It then reads the newest reply of a given type, while shadows expose dialogs, toasts,
 * alarms, notifications, the vibrator, started activities and window state. Command and reply
 * numbers differ: the dialog command 2 answers as type 3, device info 4 as type 5. The referrer
 * and review clients keep static switches, which are reset after every test so no test sees
 * another's setup.
 */
package app.bridge;

import static com.nosixfive.anative.GameHarness.reply;
import static com.nosixfive.anative.GameHarness.send;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Vibrator;
import android.os.vibrator.StepSegment;
import android.view.Display;
import android.widget.Toast;

import app.referrer.ReferrerClient;
import app.review.ReviewServiceClient;

import com.google.android.play.core.review.ReviewException;
import com.nosixfive.anative.ANative;
import com.nosixfive.anative.GameHarness;
import com.nosixfive.gamenative.GameNativeActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class NativeCommandHandlerTest {

    @After
    public void clearStandIns() {
        ReferrerClient.setReferrer(null);
        ReviewServiceClient.setPlayStoreInstalled(false);
    }

    private static ShadowAlarmManager alarms(GameNativeActivity a) {
        return shadowOf(a.getSystemService(AlarmManager.class));
    }

    private static NotificationManager notifications(GameNativeActivity a) {
        return a.getSystemService(NotificationManager.class);
    }

    @Test
    public void dialogRepliesWithTheButtonPressed() throws Exception {
        GameNativeActivity a = GameHarness.start();
        // t and m set title and message, o and c the positive and negative labels.
        send(4, 2, 7, 0, 0, "{\"t\":\"Title\",\"m\":\"Msg\",\"o\":\"Yes\",\"c\":\"No\"}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Msg", shadowOf(dialog).getMessage().toString());
        assertEquals("Title", shadowOf(dialog).getTitle().toString());
        assertEquals("No", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        GameHarness.idle();
        // Positive answers a1 1; negative and a cancel both answer a1 2, each with its own r.
        assertEquals(1, reply(4, 3).getInt("a1"));
        send(4, 2, 8, 0, 0, "{\"t\":\"T\",\"m\":\"M\",\"o\":\"Yes\",\"c\":\"No\"}");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        GameHarness.idle();
        assertEquals(8, reply(4, 3).getInt("r"));
        assertEquals(2, reply(4, 3).getInt("a1"));
        send(4, 2, 9, 0, 0, "{\"t\":\"T\",\"m\":\"M\",\"o\":\"Yes\",\"c\":\"No\"}");
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        GameHarness.idle();
        assertEquals(9, reply(4, 3).getInt("r"));
        assertEquals(2, reply(4, 3).getInt("a1"));
    }

    @Test
    @Config(qualifiers = "sw600dp-large-land")
    public void deviceInfoOfALandscapeTablet() throws Exception {
        GameHarness.start();
        send(4, 4, 3, 0, 0, null);
        JSONObject r = reply(4, 5);
        assertEquals(2, r.getInt("a1"));
        assertEquals(1, r.getInt("a2"));
        assertEquals(1, r.getJSONObject("d").getInt("f"));
        assertEquals(1, r.getJSONObject("d").getInt("t"));
    }

    @Test
    public void toastAndVersion() throws Exception {
        GameHarness.start();
        send(4, 5, 1, 0, 0, "{\"t\":\"Saved\"}");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // A short toast is expected.
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        send(4, 6, 2, 0, 0, null);
        assertEquals("1.0", reply(4, 6).getJSONObject("d").getString("v"));
    }

    @Test
    public void scheduledNotificationFiresAndOpensTheGame() throws Exception {
        GameNativeActivity a = GameHarness.start();
        long now = System.currentTimeMillis();
        // The two integers are seconds: the alarm fires 60 s from now and repeats every 86400 s. i
        // is the notification id, p the payload later given to the game, and s gives the channel a
        // sound.
        send(4, 8, 1, 60, 86400, "{\"i\":\"5\",\"t\":\"Lives\",\"d\":\"Full again\",\"p\":\"lives=5\",\"s\":1}");
        ScheduledAlarm alarm = alarms(a).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.type);
        // A one-second tolerance covers the time between reading now and scheduling.
        assertEquals(60000, alarm.triggerAtTime - now, 1000);
        assertEquals(86400000L, alarm.interval);
        // Sending the alarm's PendingIntent by hand posts the notification once the looper idles.
        alarm.operation.send();
        GameHarness.idle();
        Notification n = shadowOf(notifications(a)).getNotification(5);
        assertEquals("Lives", shadowOf(n).getContentTitle().toString());
        assertEquals("Full again", shadowOf(n).getContentText().toString());
        assertEquals(android.R.drawable.ic_popup_reminder, n.getSmallIcon().getResId());
        assertNotNull(notifications(a).getNotificationChannel(n.getChannelId()).getSound());

        // Tapping starts the game activity; a fresh start with that intent hands p back through
        // command 20 as d.d.
        n.contentIntent.send();
        Intent tapped = shadowOf(a.getApplication()).getNextStartedActivity();
        assertEquals(GameNativeActivity.class.getName(), tapped.getComponent().getClassName());
        GameHarness.start(tapped);
        send(4, 20, 4, 0, 0, null);
        assertEquals("lives=5", reply(4, 12).getJSONObject("d").getString("d"));
    }

    @Test
    public void notificationIdDefaultsToOneAndIsReplacedOrCancelled() throws Exception {
        GameNativeActivity a = GameHarness.start();
        // With no configured icon the notification falls back to the platform's default app icon,
        // and without s its channel has no sound.
        a.getAdConfig().notificationIcon = 0;
        // No i is given, so the notification id is 1.
        send(4, 8, 1, 10, 10, "{\"t\":\"A\",\"d\":\"a\"}");
        alarms(a).peekNextScheduledAlarm().operation.send();
        GameHarness.idle();
        Notification n = shadowOf(notifications(a)).getNotification(1);
        assertEquals(android.R.drawable.sym_def_app_icon, n.getSmallIcon().getResId());
        assertNull(notifications(a).getNotificationChannel(n.getChannelId()).getSound());

        // Rescheduling id 1 drops its notification and leaves one alarm.
        send(4, 8, 2, 20, 20, "{\"i\":\"1\",\"t\":\"B\",\"d\":\"b\"}");
        // The old notification is gone before the new alarm fires.
        assertEquals(0, shadowOf(notifications(a)).size());
        assertEquals(1, alarms(a).getScheduledAlarms().size());
        alarms(a).peekNextScheduledAlarm().operation.send();
        GameHarness.idle();
        assertEquals("B", shadowOf(shadowOf(notifications(a)).getNotification(1)).getContentTitle().toString());

        // No list: only notification 1 goes, its alarm stays.
        send(4, 9, 3, 0, 0, null);
        assertEquals(0, shadowOf(notifications(a)).size());
        assertEquals(1, alarms(a).getScheduledAlarms().size());
        send(4, 8, 4, 30, 30, "{\"i\":\"2\",\"t\":\"C\",\"d\":\"c\"}");
        // The list cancels the alarms of each id; x matches nothing, and the alarms for 1 and 2
        // both go.
        send(4, 9, 5, 0, 0, "{\"i\":[\"1\",\"x\",\"2\"]}");
        assertEquals(0, alarms(a).getScheduledAlarms().size());
    }

    /** Reads the vibration segments the shadow keeps to itself. */
    static class Segments extends ShadowVibrator {
        static List<Object> last() {
            // The field is static in the shadow, so this reads the most recent vibration made in
            // the process.
            return vibrationEffectSegments;
        }
    }

    @Test
    public void vibratesWithScaledStrengthOrPlainDuration() {
        GameNativeActivity a = GameHarness.start();
        ShadowVibrator vibrator = shadowOf(a.getSystemService(Vibrator.class));
        vibrator.setHasVibrator(true);
        vibrator.setHasAmplitudeControl(true);
        // With amplitude control the 200 ms duration and strength 50 are used, giving amplitude
        // 128/255, and v is ignored. Without it, v alone sets a plain 300 ms vibration.
        send(4, 16, 1, 200, 50, "{\"v\":900}");
        StepSegment step = (StepSegment) Segments.last().get(0);
        assertEquals(200, step.getDuration());
        assertEquals(128 / 255f, step.getAmplitude(), 1e-6);

        vibrator.setHasAmplitudeControl(false);
        send(4, 16, 2, 200, 50, "{\"v\":300}");
        assertEquals(300, vibrator.getMilliseconds());
    }

    @Test
    public void displayMode() throws Exception {
        GameNativeActivity a = GameHarness.start();
        send(4, 17, 6, 0, 0, null);
        Display.Mode mode = a.getWindowManager().getDefaultDisplay().getMode();
        JSONObject r = reply(4, 11);
        assertEquals(1, r.getInt("a1"));
        // Reply type 11 carries the physical width w, height h and refresh rate r of the current
        // display mode.
        assertEquals(mode.getPhysicalWidth(), r.getJSONObject("d").getInt("w"));
        assertEquals(mode.getPhysicalHeight(), r.getJSONObject("d").getInt("h"));
        assertEquals(mode.getRefreshRate(), r.getJSONObject("d").getDouble("r"), 0.01);
    }

    @Test
    public void launchIntentIsHandedOutOnceEvenAfterARotationThenEachNewIntent() throws Exception {
        // The sprm extra is what command 20 hands out. Command 23 answers a1 0 with no d for this
        // launch intent even though it has a URI.
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("game://level/3")).putExtra("sprm", "x=1");
        GameNativeActivity a = GameHarness.start(launch);
        send(4, 20, 1, 0, 0, null);
        assertEquals("x=1", reply(4, 12).getJSONObject("d").getString("d"));
        send(4, 23, 2, 0, 0, null);
        assertEquals(0, reply(4, 14).getInt("a1"));
        assertTrue(reply(4, 14).isNull("d"));

        // A rotation keeps the activity and its bridge (configChanges), and reaches AppState.
        ANative bridge = a.anative;
        RuntimeEnvironment.setQualifiers("+land");
        GameHarness.controller.configurationChange();
        assertSame(a, GameHarness.controller.get());
        assertSame(bridge, a.anative);
        send(4, 4, 9, 0, 0, null);
        // Device info now answers a1 2, as on the landscape tablet.
        assertEquals(2, reply(4, 5).getInt("a1"));
        send(4, 20, 3, 0, 0, null);
        // The launch parameter was given out once and is not handed out again after the rotation.
        assertTrue(reply(4, 12).isNull("d"));

        a.anative.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("game://shop")));
        send(4, 23, 4, 0, 0, null);
        // The URI of an intent given to onNewIntent comes back as d.r, and a second ask finds
        // nothing.
        assertEquals("game://shop", reply(4, 14).getJSONObject("d").getString("r"));
        send(4, 23, 5, 0, 0, null);
        assertTrue(reply(4, 14).isNull("d"));
    }

    @Test
    public void installReferrerFromThePlayStoreOrUnavailable() throws Exception {
        ReferrerClient.setReferrer("utm_source=friend");
        GameHarness.start();
        send(4, 21, 1, 0, 0, null);
        // A known referrer answers a1 1 with it in d.r; when unset the answer is a1 2, still
        // carrying request id 2.
        assertEquals(1, reply(4, 13).getInt("a1"));
        assertEquals("utm_source=friend", reply(4, 13).getJSONObject("d").getString("r"));
        ReferrerClient.setReferrer(null);
        send(4, 21, 2, 0, 0, null);
        assertEquals(2, reply(4, 13).getInt("r"));
        assertEquals(2, reply(4, 13).getInt("a1"));
    }

    @Test
    public void reviewFailsWithoutPlayStoreAndOpensWithIt() {
        GameNativeActivity a = GameHarness.start();
        send(4, 15, 1, 0, 0, null);
        // Without the Play Store no activity starts, and the failure is logged under ReviewRequest
        // with error code -1.
        assertNull(shadowOf(a).getNextStartedActivity());
        Throwable failure = ShadowLog.getLogsForTag("ReviewRequest").get(0).throwable;
        assertEquals(-1, ((ReviewException) failure).getErrorCode());

        ReviewServiceClient.setPlayStoreInstalled(true);
        send(4, 15, 2, 0, 0, null);
        // With it, the store's details page for this package is opened through the
        // com.android.vending package.
        Intent review = shadowOf(a).getNextStartedActivity();
        assertEquals("com.android.vending", review.getPackage());
        assertEquals("market://details?id=" + a.getPackageName(), review.getDataString());
    }

    @Test
    public void gestureExclusionCoversBottomQuartersUnlessHidden() {
        GameNativeActivity a = GameHarness.start();
        send(4, 22, 1, 0, 0, null);
        Rect b = a.getWindowManager().getCurrentWindowMetrics().getBounds();
        List<Rect> rects = a.getWindow().getSystemGestureExclusionRects();
        // Two rects span the lower half of the left and right halves of the window. b.bottom -
        // b.bottom / 2 keeps any odd pixel inside, so for a bottom of 1001 the top is 501.
        assertEquals(new Rect(0, b.bottom - b.bottom / 2, b.right / 2, b.bottom), rects.get(0));
        assertEquals(new Rect(b.right - b.right / 2, b.bottom - b.bottom / 2, b.right, b.bottom), rects.get(1));
        // A first integer of 1 clears the exclusion list.
        send(4, 22, 2, 1, 0, null);
        assertTrue(a.getWindow().getSystemGestureExclusionRects().isEmpty());
    }

    @Test
    public void fixedReplies() throws Exception {
        GameNativeActivity a = GameHarness.start();
        assertNotNull(a.anative.service);
        // Five commands give four replies; judging by the four reply types checked, command 12
        // sends none.
        int before = GameHarness.replies().size();
        send(4, 3, 1, 0, 0, null);
        send(4, 14, 2, 0, 0, null);
        send(4, 24, 3, 0, 0, "{\"k\":\"n\",\"v\":\"l\"}");
        send(4, 25, 4, 0, 0, "{\"k\":\"n\"}");
        send(4, 12, 6, 0, 0, "{\"t\":\"x\"}");
        assertEquals(before + 4, GameHarness.replies().size());
        // Command 3 answers as type 4 with a1 1, 14 as type 10 with a2 1, and 24 and 25 as types
        // 15 and 16 with a1 2.
        assertEquals(1, reply(4, 4).getInt("a1"));
        assertEquals(1, reply(4, 10).getInt("a2"));
        assertEquals(2, reply(4, 15).getInt("a1"));
        assertEquals(2, reply(4, 16).getInt("a1"));
    }
}
