/*
 * Launches GameNativeActivity through Robolectric and keeps the activity and its controller in
 * static fields, so every later send reaches the same activity. send passes a message to the
 * activity's anative handler and then drains the main looper, so replies posted there are recorded
 * before it returns. Replies are read back by parsing the third element of each UnityPlayer
 * message as JSON; reply keeps the latest one with a given co and c.
 */
package com.nosixfive.anative;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.nosixfive.gamenative.GameNativeActivity;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the game's activity as the launcher would and talks to it as the game does: messages go
 * in through ANative's entry, replies are read from the UnityPlayer stand-in.
 */
public final class GameHarness {
    public static GameNativeActivity activity;
    public static ActivityController<GameNativeActivity> controller;

    public static GameNativeActivity start() {
        return start(null);
    }

    public static GameNativeActivity start(Intent launchIntent) {
        // Dropping messages from an earlier start keeps replies limited to this activity's output.
        UnityPlayer.messages.clear();
        // setup takes the activity through create, start and resume; a null launch intent gives
        // Robolectric's default one.
        controller = Robolectric.buildActivity(GameNativeActivity.class, launchIntent).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    public static void send(int channel, int type, int requestId, int arg1, int arg2, String json) {
        activity.anative.handleMessage(channel, type, requestId, arg1, arg2, json);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static List<JSONObject> replies() {
        List<JSONObject> replies = new ArrayList<>();
        // The copy is taken under the list's monitor, so writers that also lock it cannot change
        // it mid-iteration.
        synchronized (UnityPlayer.messages) {
            for (String[] message : UnityPlayer.messages) {
                try {
                    replies.add(new JSONObject(message[2]));
                } catch (JSONException e) {
                    // A reply that is not JSON fails the test, with the raw text as the message.
                    throw new AssertionError(message[2], e);
                }
            }
        }
        return replies;
    }

    public static JSONObject reply(int channel, int c) {
        // The last match wins, so the newest answer is returned, or null when none matches; optInt
        // gives 0 for a missing key, so asking for 0 also matches replies without it.
        JSONObject last = null;
        for (JSONObject reply : replies()) {
            if (reply.optInt("co") == channel && reply.optInt("c") == c) {
                last = reply;
            }
        }
        return last;
    }

    private GameHarness() {
    }
}
