/*
 * Stand-in for the Unity engine's player: each message meant for the game is written to android.util.Log under
 * the tag "UnityPlayer" as "gameObject method message", where the start and the tests read it.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    private static final String TAG = "UnityPlayer";

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + " " + method + " " + message);
    }
}
