/*
 * Checks the Play Games handlers on channel 1 and the player-image command on channel 4 against
 * the games library's in-memory state. signIn seeds a player, three achievements and one
 * leaderboard score, and the activity is started afterwards. Each test sends a request whose id
 * comes back as r, then checks a1, the d payload and the service's achievement cache. a1 is 1 on
 * the signed-in paths and 2 once the player is signed out.
 */
package app.bridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.nosixfive.anative.GameHarness;
import com.nosixfive.gamenative.GameNativeActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GamesMessageHandlerTest {
    /**
     * The icon URI is what the image test's expected pixel is derived from; the hi-res URI is
     * dropped later to make t 2 fail.
     */
    private static final Player PLAYER = new Player(Uri.parse("content://games/icon"), Uri.parse("content://games/hires"));

    private static void signIn() {
        PlayGames.signIn(PLAYER, Arrays.asList(
                new Achievement("a", 0, 0, 0, 0),
                new Achievement("b", 0, 2, 0, 0),
                new Achievement("c", 1, 1, 3, 7)),
                Collections.singletonMap("lb", new LeaderboardScore(1234, 5)));
    }

    @Test
    public void loadsAchievements() throws Exception {
        signIn();
        GameNativeActivity activity = GameHarness.start();
        GameHarness.send(1, 20, 7, 0, 0, null);
        JSONObject r = GameHarness.reply(1, 20);
        assertEquals(7, r.getInt("r"));
        assertEquals(1, r.getInt("a1"));
        JSONArray l = r.getJSONObject("d").getJSONArray("l");
        assertEquals("a", l.getJSONObject(0).getString("i"));
        // p comes out 100 for a and 0 for b. For c, whose last two values are 3 and 7, p is
        // 3*100/7 = 42.86 truncated to 42.
        assertEquals(100, l.getJSONObject(0).getInt("p"));
        assertEquals(0, l.getJSONObject(1).getInt("p"));
        assertEquals(42, l.getJSONObject(2).getInt("p"));
        // The load also fills the service's cache keyed by id, one entry per seeded achievement,
        // with type, percent and the hidden flag.
        AchievementState c = activity.anative.service.achievements.get("c");
        assertEquals(1, c.type);
        assertEquals(42, c.percent);
        assertTrue(activity.anative.service.achievements.get("b").hidden);
        assertEquals(3, activity.anative.service.achievements.size());
    }

    @Test
    public void opensAchievementsScreen() throws Exception {
        signIn();
        GameNativeActivity activity = GameHarness.start();
        GameHarness.send(1, 29, 8, 0, 0, null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Opened for a result with request code 30000 and the library's show-achievements action.
        assertEquals(30000, started.requestCode);
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", started.intent.getAction());
        assertEquals(1, GameHarness.reply(1, 29).getInt("a1"));
    }

    @Test
    public void loadsPlayerScore() throws Exception {
        signIn();
        GameHarness.start();
        // The leaderboard id is sent as l; s and r come back as the seeded score's two values.
        GameHarness.send(1, 19, 9, 0, 0, "{\"l\":\"lb\"}");
        JSONObject d = GameHarness.reply(1, 19).getJSONObject("d");
        assertEquals(1234, d.getLong("s"));
        assertEquals(5, d.getLong("r"));
        // No score on that leaderboard: both sent as 0.
        GameHarness.send(1, 19, 10, 0, 0, "{\"l\":\"other\"}");
        JSONObject none = GameHarness.reply(1, 19);
        // A missing score is still a success, with a1 1.
        assertEquals(1, none.getInt("a1"));
        assertEquals(0, none.getJSONObject("d").getLong("s"));
        assertEquals(0, none.getJSONObject("d").getLong("r"));
    }

    @Test
    public void opensLeaderboardScreen() {
        signIn();
        GameNativeActivity activity = GameHarness.start();
        GameHarness.send(1, 30, 11, 0, 0, "{\"l\":\"lb\"}");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 20000, with the id passed as the library's leaderboard extra.
        assertEquals(20000, started.requestCode);
        assertEquals("lb", started.intent.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));
    }

    @Test
    public void signedOutCallsFail() throws Exception {
        signIn();
        GameNativeActivity activity = GameHarness.start();
        GameHarness.send(1, 20, 1, 0, 0, null);
        // A null player signs the user out. The load that follows fails and clears the cache
        // filled by the first load.
        PlayGames.signIn(null, Collections.<Achievement>emptyList(), Collections.<String, LeaderboardScore>emptyMap());
        GameHarness.send(1, 20, 2, 0, 0, null);
        assertEquals(2, GameHarness.reply(1, 20).getInt("a1"));
        // A failed load leaves the cache empty.
        assertTrue(activity.anative.service.achievements.isEmpty());
        GameHarness.send(1, 29, 3, 0, 0, null);
        assertEquals(2, GameHarness.reply(1, 29).getInt("a1"));
        GameHarness.send(1, 19, 4, 0, 0, "{\"l\":\"lb\"}");
        assertEquals(2, GameHarness.reply(1, 19).getInt("a1"));
        GameHarness.send(1, 30, 5, 0, 0, "{\"l\":\"lb\"}");
        // Signed out, the leaderboard screen starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    private static void assertNoImage(int requestId) throws Exception {
        // A failed image request still answers as type 8 with its own r; d carries an error e and
        // no png p.
        JSONObject r = GameHarness.reply(4, 8);
        assertEquals(requestId, r.getInt("r"));
        assertTrue(r.getJSONObject("d").has("e"));
        assertFalse(r.getJSONObject("d").has("p"));
    }

    @Test
    public void playerImageThroughTheCommandsChannel() throws Exception {
        // These static caches survive from test to test, so they are cleared to force a real first
        // load.
        PlayerIconLoader.iconUrl = null;
        PlayerIconLoader.iconDrawable = null;
        signIn();
        GameHarness.start();
        // t 1 asks for the icon; the answer is type 8 with the image as base64 PNG in d.p.
        GameHarness.send(4, 11, 1, 0, 0, "{\"t\":1}");
        JSONObject r = GameHarness.reply(4, 8);
        assertEquals(1, r.getInt("r"));
        String png = r.getJSONObject("d").getString("p");
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(png)));
        // The expected pixel is the icon URI's hashCode with its alpha byte forced to 0xFF. This
        // ties the decoded image to that URI.
        assertEquals(0xFF000000 | "content://games/icon".hashCode(), image.getRGB(0, 0));
        // The same icon again: answered from the cache, with no new load.
        Drawable cached = PlayerIconLoader.iconDrawable;
        GameHarness.send(4, 11, 2, 0, 0, "{\"t\":1}");
        assertEquals(2, GameHarness.reply(4, 8).getInt("r"));
        assertEquals(png, GameHarness.reply(4, 8).getJSONObject("d").getString("p"));
        // The same Drawable instance is still cached, so nothing was loaded again.
        assertSame(cached, PlayerIconLoader.iconDrawable);

        // A player with no hi-res URI makes the t 2 request fail, and t 7 fails too; after signing
        // out even t 1 fails.
        PlayGames.signIn(new Player(PLAYER.getIconImageUri(), null), Collections.<Achievement>emptyList(),
                Collections.<String, LeaderboardScore>emptyMap());
        GameHarness.send(4, 11, 3, 0, 0, "{\"t\":2}");
        assertNoImage(3);
        GameHarness.send(4, 11, 4, 0, 0, "{\"t\":7}");
        assertNoImage(4);
        PlayGames.signIn(null, Collections.<Achievement>emptyList(), Collections.<String, LeaderboardScore>emptyMap());
        GameHarness.send(4, 11, 5, 0, 0, "{\"t\":1}");
        assertNoImage(5);
    }
}
