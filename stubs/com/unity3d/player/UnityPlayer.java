package com.unity3d.player;

/**
 * Stand-in for Unity's UnityPlayer (the game engine's host view). No Unity scene runs here, so a
 * message sent to a game object has no receiver and is dropped.
 */
public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String message) {
    }
}
