/*
 * Stand-in for the Unity engine's player (com.unity3d.player.UnityPlayer): keeps the messages sent to the game's
 * scene, so a run or test can read them.
 */
package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {

    /**
     * Every message sent so far, each as {game object, method, argument}.
     */
    public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<>());

    public static void UnitySendMessage(String gameObject, String method, String arg) {
        messages.add(new String[]{gameObject, method, arg});
    }
}
