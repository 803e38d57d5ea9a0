/*
 * Tests channel 4 message 13 of the game's native layer, whose sub-command travels in arg1,
 * against an in-memory Graph seeded from a JSON world that also records what the code posts. Each
 * test seeds through startWith, sends messages through GameHarness, then reads replies with c 9
 * whose a1 names the sub-command. In these tests a2 is 1 on success and 2 on failure, and d holds
 * the payload. Screens started for a result are completed by answer, which returns the result
 * FacebookActivity.result builds for the started intent.
 */
package game.social;

import static com.nosixfive.anative.GameHarness.idle;
import static com.nosixfive.anative.GameHarness.replies;
import static com.nosixfive.anative.GameHarness.send;
import static com.nosixfive.anative.GameHarness.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.FacebookActivity;
import com.facebook.internal.NativeProtocol;
import com.nosixfive.anative.GameHarness;
import com.nosixfive.gamenative.GameNativeActivity;

import java.time.Duration;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

import sdk.AccessToken;
import sdk.GraphService;

/** Message 13 of channel 4 (Facebook gaming) against the seeded in-memory Graph. */
@RunWith(RobolectricTestRunner.class)
public class GamingControllerTest {
    /**
     * GraphService writes into this same object, so tests check posted achievements, scores and
     * deleted requests on it.
     */
    private JSONObject world;

    /** Seeds the Graph (signed in with the given permissions, or out when none) and starts the game. */
    private GameNativeActivity startWith(String token) throws Exception {
        // The request from 200, the app score of 50 and achievement a1 are the starting state the
        // tests compare against.
        world = new JSONObject("{app:'app1', me:'100', users:{'100':{name:'Ann', picture:'https://pics.test/100.png'},"
                + " '200':{name:'Bob', picture:'https://pics.test/200.png'}}, friends:['200'],"
                + " apprequests:[{id:'r1_100', from:'200', data:'gift'}], scores:{app1:50}, achievements:['a1']"
                + (token == null ? "" : ", token:" + token) + "}");
        GraphService.seed(world);
        return start();
    }

    /** The last Facebook reply (c 9) for sub-command code, or null. */
    private static JSONObject fb(int code) {
        JSONObject last = null;
        for (JSONObject reply : replies()) {
            // The last match wins, so after repeated calls this returns the newest reply for the
            // code.
            if (reply.optInt("co") == 4 && reply.optInt("c") == 9 && reply.optInt("a1") == code) {
                last = reply;
            }
        }
        return last;
    }

    private static int count(int code) {
        int n = 0;
        for (JSONObject reply : replies()) {
            // Counts every matching reply, which shows whether a report or fetch happened again.
            n += reply.optInt("co") == 4 && reply.optInt("c") == 9 && reply.optInt("a1") == code ? 1 : 0;
        }
        return n;
    }

    /** Answers the screen started for a result as the stand-in user would. */
    private static void answer(Activity activity, boolean accepted) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The result data is built for the started intent, so the handler can match it to its
        // pending call.
        shadowOf(activity).receiveResult(started.intent, accepted ? Activity.RESULT_OK : Activity.RESULT_CANCELED, FacebookActivity.result(started.intent, accepted));
        idle();
    }

    @Test
    public void listenerGetsTheSignedInProfile() throws Exception {
        startWith("['gaming_profile']");
        // Sub-command 2 reports the current login; with a token seeded it answers a2 1 and the
        // profile.
        send(4, 13, 1, 2, 0, null);
        JSONObject d = fb(2).getJSONObject("d");
        assertEquals(1, fb(2).getInt("a2"));
        // With the seed, a, u, n, h and p hold the app id, user id, name, picture URL and
        // permissions, joined for one comparison.
        assertEquals("app1|100|Ann|https://pics.test/100.png|[\"gaming_profile\"]", d.getString("a") + "|" + d.getString("u") + "|"
                + d.getString("n") + "|" + d.getString("h") + "|" + d.getJSONArray("p"));
        assertEquals(AccessToken.getCurrentAccessToken().token, d.getString("t"));
        assertTrue(d.has("pc"));
    }

    @Test
    public void loginThroughTheSignInScreenAndLogout() throws Exception {
        GameNativeActivity activity = startWith(null);
        send(4, 13, 1, 2, 0, null);
        // Signed out, the login report answers a2 2.
        assertEquals(2, fb(2).getInt("a2"));
        send(4, 13, 2, 3, 1, "{f:1}");
        // Sub-command 3 with arg2 1 opens the sign-in screen; cancelling it sends one more login
        // report, still a2 2.
        answer(activity, false);
        assertEquals(2, count(2));
        assertEquals(2, fb(2).getInt("a2"));
        send(4, 13, 3, 3, 1, "{f:1}");
        answer(activity, true);
        JSONObject d = fb(2).getJSONObject("d");
        assertEquals(1, fb(2).getInt("a2"));
        assertEquals("Ann", d.getString("n"));
        assertEquals(AccessToken.getCurrentAccessToken().token, d.getString("t"));
        // After the accepted login the profile lists two permissions, one of them user_friends.
        assertEquals(2, d.getJSONArray("p").length());
        assertTrue(d.getJSONArray("p").toString().contains("user_friends"));
        // Sub-command 3 with arg2 0 logs out: the report turns to a2 2 and the current token is
        // cleared.
        send(4, 13, 4, 3, 0, null);
        assertEquals(2, fb(2).getInt("a2"));
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    @Config(instrumentedPackages = "game.social") // its clock reads then follow Robolectric's
    public void appRequestsAreFetchedAtMostEveryThirtyMinutesAndDeleted() throws Exception {
        GameNativeActivity activity = startWith("['gaming_profile']");
        send(4, 13, 1, 2, 0, null);
        // The login also delivers the app requests as code 6, each with id, data, sender name and
        // sender id.
        JSONObject request = fb(6).getJSONObject("d").getJSONArray("l").getJSONObject(0);
        assertEquals("r1_100|gift|Bob|200", request.getString("i") + "|" + request.getString("d") + "|" + request.getString("n") + "|" + request.getString("fi"));
        // The picture only has to start with the seeded URL; more may follow it.
        assertTrue(request.getString("p").startsWith("https://pics.test/200.png"));
        activity.anative.onResume();
        // 29 minutes after the login fetch, resuming does not fetch again, so code 6 still has one
        // report.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(29));
        activity.anative.onResume();
        idle();
        assertEquals(1, count(6));
        // Two more minutes make 31 since the first fetch, so the next resume fetches and a second
        // code 6 report appears.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
        activity.anative.onResume();
        idle();
        assertEquals(2, count(6));
        // Sub-command 7 deletes the listed request ids from the world.
        send(4, 13, 2, 7, 0, "{l:['r1_100']}");
        assertEquals(0, world.getJSONArray("apprequests").length());
    }

    @Test
    public void appRequestWithoutSenderIsListedToo() throws Exception {
        startWith("['gaming_profile']");
        // Added after seeding and before the login, so the fetch sees a request with no from
        // field.
        world.getJSONArray("apprequests").put(new JSONObject("{id:'r2_100', data:'bonus'}"));
        send(4, 13, 1, 2, 0, null);
        JSONObject request = fb(6).getJSONObject("d").getJSONArray("l").getJSONObject(1);
        // A missing sender gives an empty name rather than an error.
        assertEquals("r2_100|bonus|", request.getString("i") + "|" + request.getString("d") + "|" + request.getString("n"));
    }

    @Test
    public void appLinkWithRequestIdsForcesTheFetch() throws Exception {
        // An app link launch: the al_applink_data extra plus request_ids in the URL.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://game.test/open?request_ids=r1_100")).putExtra("al_applink_data", new Bundle());
        GameNativeActivity activity = startWith("['gaming_profile']");
        send(4, 13, 1, 2, 0, null);
        // A link arriving while signed in forces a fetch at once, inside the thirty minutes, so a
        // second code 6 report appears.
        activity.anative.onNewIntent(link);
        idle();
        assertEquals(2, count(6));
        // without a token the forced fetch answers code 5, here from the launch link
        startWith(null);
        // The link is set on the activity before the login report, which is when it is read here.
        GameHarness.activity.setIntent(link);
        send(4, 13, 2, 2, 0, null);
        assertEquals(1, count(5));
        assertEquals(0, count(6));
    }

    @Test
    public void achievementIsPostedOnce() throws Exception {
        startWith("['gaming_profile']");
        // Sub-command 8 posts the alias given in a; the world gains a2 once, after the seeded a1.
        send(4, 13, 1, 8, 0, "{a:'a2'}");
        assertEquals("[\"a1\",\"a2\"]", world.getJSONArray("achievements").toString());
    }

    @Test
    public void achievementsAskedDuringTheFetchArePostedWhenNotGranted() throws Exception {
        GameNativeActivity activity = startWith("['gaming_profile']");
        // Sent without idle, so all four arrive while the granted-achievements fetch is pending;
        // the repeated a2 and the granted a1 are dropped, leaving one post each for a2 and a3.
        for (String alias : new String[]{"a2", "a3", "a2", "a1"}) {
            activity.anative.handleMessage(4, 13, 1, 8, 0, "{a:'" + alias + "'}");
        }
        idle();
        assertEquals("[\"a1\",\"a2\",\"a3\"]", world.getJSONArray("achievements").toString());
    }

    @Test
    public void scoreIsPostedOnlyAboveTheCurrentOne() throws Exception {
        startWith("['gaming_profile']");
        // Sub-command 9 posts arg2 as a score; 30 is below the stored 50 and is not posted, while
        // 80 replaces it.
        send(4, 13, 1, 9, 30, null);
        assertEquals(50, world.getJSONObject("scores").getInt("app1"));
        send(4, 13, 2, 9, 80, null);
        assertEquals(80, world.getJSONObject("scores").getInt("app1"));
    }

    @Test
    public void scoresAskedDuringTheFetchKeepTheHighest() throws Exception {
        GameNativeActivity activity = startWith("['gaming_profile']");
        world.remove("scores");
        // Both scores arrive before idle, while the current score is still being fetched; only the
        // higher 70 is posted.
        activity.anative.handleMessage(4, 13, 1, 9, 70, null);
        activity.anative.handleMessage(4, 13, 2, 9, 60, null);
        idle();
        // no score of this app yet counts as 0
        assertEquals(70, world.getJSONObject("scores").getInt("app1"));
    }

    @Test
    public void namesAndPicturesOfTheListedUids() throws Exception {
        startWith("['gaming_profile']");
        // Sub-command 11 looks up names and pictures for the uids in l; the unknown 999 is left
        // out of d.
        send(4, 13, 1, 11, 0, "{l:['200','999']}");
        JSONObject d = fb(11).getJSONObject("d");
        assertEquals(1, fb(11).getInt("a2"));
        assertEquals("Bob", d.getJSONObject("200").getString("n"));
        assertTrue(d.getJSONObject("200").has("pc"));
        assertFalse(d.has("999"));
        // Without a list the lookup fails with a2 2.
        send(4, 13, 2, 11, 0, "{}");
        assertEquals(2, fb(11).getInt("a2"));
    }

    @Test
    public void friendsIdsOrAGraphError() throws Exception {
        startWith("['gaming_profile','user_friends']");
        // With user_friends granted, sub-command 12 lists the friend ids.
        send(4, 13, 1, 12, 0, null);
        assertEquals(1, fb(12).getInt("a2"));
        assertEquals("[\"200\"]", fb(12).getJSONObject("d").getJSONArray("l").toString());
        send(4, 13, 2, 2, 0, null);
        // Logging out with sub-command 3 leaves no token, so the next friends query fails with a2
        // 2.
        send(4, 13, 3, 3, 0, null);
        send(4, 13, 4, 12, 0, null);
        assertEquals(2, fb(12).getInt("a2"));
    }

    @Test
    public void gameRequestIsSentThroughTheDialog() throws Exception {
        GameNativeActivity activity = startWith("['gaming_profile']");
        // Sub-command 1 opens the game request dialog with recipients l, message m and data d;
        // accepting it answers a2 1.
        send(4, 13, 1, 1, 0, "{l:['200'], m:'Play', d:'lives'}");
        answer(activity, true);
        JSONObject d = fb(1).getJSONObject("d");
        assertEquals(1, fb(1).getInt("a2"));
        assertEquals("[\"200\"]", d.getJSONArray("l").toString());
        JSONObject sent = world.getJSONArray("apprequests").getJSONObject(1);
        // The stored request's id is the reply's r plus an underscore and the recipient, and it is
        // addressed to 200 with the data lives.
        assertEquals(d.getString("r") + "_200|200|lives", sent.getString("id") + "|" + sent.getString("to") + "|" + sent.getString("data"));
    }

    @Test
    public void gameRequestCancelAnotherCallAndNoLogin() throws Exception {
        GameNativeActivity activity = startWith("['gaming_profile']");
        send(4, 13, 1, 1, 0, "{}");
        // Cancelling answers a2 2 with an empty d.
        answer(activity, false);
        assertEquals(2, fb(1).getInt("a2"));
        assertEquals(0, fb(1).getJSONObject("d").length());
        // a result naming another call is left unhandled; the call's own result still counts
        send(4, 13, 2, 1, 0, "{}");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Intent other = FacebookActivity.result(started.intent, true);
        // A new random action_id makes this result belong to no pending call.
        other.getBundleExtra(NativeProtocol.BRIDGE_ARGS).putString("action_id", UUID.randomUUID().toString());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, other);
        idle();
        // Still only the earlier cancelled report: the mismatched result produced none.
        assertEquals(1, count(1));
        // The matching result for the same started intent still completes the call with a2 1.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, FacebookActivity.result(started.intent, true));
        idle();
        assertEquals(1, fb(1).getInt("a2"));
        send(4, 13, 3, 2, 0, null);
        send(4, 13, 4, 3, 0, null);
        // After the logout, a game request fails at once with an error text in d.
        send(4, 13, 5, 1, 0, "{}");
        assertEquals("User not logged in facebook", fb(1).getJSONObject("d").getString("e"));
    }

    @Test
    public void inviteAnswersNotAvailable() throws Exception {
        startWith(null);
        // Sub-command 4 answers a2 2 here.
        send(4, 13, 1, 4, 0, null);
        assertEquals(2, fb(4).getInt("a2"));
    }
}
