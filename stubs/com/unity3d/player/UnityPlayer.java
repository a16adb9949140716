/*
 * Stand-in for Unity's UnityPlayer (the host engine, not rebuilt): holds the current Unity
 * activity and logs each UnitySendMessage as Unity would receive it; tests read them from
 * messages ("object|method|message").
 */
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;

    public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    public static void UnitySendMessage(String obj, String method, String msg) {
        System.out.println("UnitySendMessage " + obj + "." + method + "(" + msg + ")");
        messages.add(obj + "|" + method + "|" + msg);
    }
}
