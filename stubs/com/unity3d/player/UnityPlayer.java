package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for Unity's player, the engine that loads this plug-in in a game. Unity cannot be had
 * here: the host sets the game's activity, and each message to a game object is logged under the
 * tag "Unity" as gameObject.method(message). Kept out of the plug-in's jar.
 */
public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Only logs; real Unity invokes the named method on the game object.
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
