package com.android;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

/**
 * Hands messages from Java to the game's Unity scene.
 */
public final class UnityInteractHelper {

    private static final String TAG = "UnityInteractHelper";
    /**
     * The scene's game object that receives the messages.
     */
    private static final String RECEIVER = "AndroidReceiver";

    private UnityInteractHelper() {
    }

    /**
     * Safe from any thread: Unity queues the message. A failing bridge is logged, not thrown.
     */
    public static void JavaCallCSharp(String methodName, String arg) {
        try {
            UnityPlayer.UnitySendMessage(RECEIVER, methodName, arg);
        } catch (Throwable e) {
            Log.e(TAG, "JavaCallCSharp " + methodName + " failed", e);
        }
    }
}
