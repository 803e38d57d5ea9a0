// Stand-in for the Unity engine's player: the game side is not here, so each message sent to it is
// kept in order and printed, for the example and the tests to read.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
    /** {object, method, message} of every call, oldest first. */
    public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());

    public static void UnitySendMessage(String object, String method, String message) {
        messages.add(new String[]{object, method, message});
        System.out.println("UnitySendMessage " + object + "." + method + ": " + message);
    }
}
