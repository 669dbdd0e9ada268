package com.unity3d.player;

/**
 * Stands in for Unity's player (com.unity3d.player.UnityPlayer, not served): there is no Unity
 * host in this app, so a message to a Unity object goes nowhere.
 */
public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
    }
}
