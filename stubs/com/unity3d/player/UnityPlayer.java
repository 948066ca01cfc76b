// Stand-in for Unity's player (com.unity3d.player.UnityPlayer): only UnitySendMessage, which the
// game's Android side uses to send results to a Unity game object. Each message is printed and kept.
package com.unity3d.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {

    /**
     * Every message sent so far, in order, as "method|message" (the game object is not kept).
     * Tests and the start command read it; it is safe to read while messages arrive.
     */
    public static final List<String> messages = new CopyOnWriteArrayList<String>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        messages.add(method + "|" + message);
        System.out.println("UNITY " + gameObject + "." + method + "(" + message + ")");
    }
}
