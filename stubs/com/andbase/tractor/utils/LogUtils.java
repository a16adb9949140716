/*
 * Stand-in for the tractor library's LogUtils (outside code, not served): writes onto
 * android.util.Log; d/i only while allowD/allowI are on.
 */
package com.andbase.tractor.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "tractor";

    public static boolean allowD = true;
    public static boolean allowI = true;

    public static void d(String msg) {
        if (allowD) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (allowI) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
