package com.nosixfive;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import app.referrer.ReferrerClient;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.nosixfive.anative.GameHarness;
import com.nosixfive.gamenative.GameNativeActivity;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.GraphService;

/**
 * The example: starts the game's activity and plays the game's part with a few scripted messages
 * on every channel. UnityPlayer's stand-in prints each reply as it arrives. Not a test: its name
 * keeps it out of the default run (see the README for its command).
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    private static void say(int channel, int type, int requestId, int arg1, int arg2, String json) {
        System.out.println("game -> channel " + channel + " type " + type + " request " + requestId
                + " (" + arg1 + ", " + arg2 + ") " + (json == null ? "" : json));
        GameHarness.send(channel, type, requestId, arg1, arg2, json);
    }

    @Test
    public void play() throws Exception {
        // What the stand-in services know: a signed-in Facebook user with a friend, a Play Games
        // player with two achievements and a score, a consent already given and an install referrer.
        GraphService.seed(new JSONObject("{app:'app1', me:'100', users:{'100':{name:'Ann', picture:'https://pics.test/100.png'},"
                + " '200':{name:'Bob', picture:'https://pics.test/200.png'}}, friends:['200'],"
                + " apprequests:[{id:'r1_100', from:'200', data:'gift'}], scores:{app1:50}, achievements:[],"
                + " token:['gaming_profile', 'user_friends']}"));
        PlayGames.signIn(new Player(Uri.parse("content://games/icon"), Uri.parse("content://games/hires")),
                Arrays.asList(new Achievement("first-win", 0, 0, 0, 0), new Achievement("ten-wins", 1, 1, 4, 10)),
                Collections.singletonMap("high-scores", new LeaderboardScore(1500, 3)));
        ConsentInformation.setStatus(ConsentStatus.PERSONALIZED);
        ReferrerClient.setReferrer("utm_source=example");

        GameNativeActivity activity = GameHarness.start();

        say(1, 20, 1, 0, 0, null);
        say(1, 19, 2, 0, 0, "{l:'high-scores'}");
        say(2, 1, 3, 0, 0, null);
        say(2, 2, 4, 0, 0, "{t:'_game._tcp', n:'Ann', p:4040}");
        say(3, 1, 5, 0, 0, "{ti:'New record', mp:'I scored 1500', mi:'https://example.org/game'}");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        System.out.println("share: chooser for \"" + shared.getStringExtra(Intent.EXTRA_TEXT) + "\"");
        say(4, 6, 6, 0, 0, null);
        say(4, 4, 7, 0, 0, null);
        say(4, 13, 8, 2, 0, "{}");
        say(4, 13, 9, 12, 0, "{}");
        say(4, 21, 10, 0, 0, null);
        say(5, 8, 11, 0, 0, "{p:'https://example.org/privacy', i:'pub-0000000000000000'}");
        say(5, 3, 12, 0, 0, null);
        say(5, 4, 13, 0, 0, null);
    }
}
