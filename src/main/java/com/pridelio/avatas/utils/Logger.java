package com.pridelio.avatas.utils;

import android.util.Log;

/**
 * Log output of the app. debug lines are written only while debugEnabled is set.
 */
public class Logger {

    private static final String TAG = "Avatas";

    public static boolean debugEnabled = false;

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        if (debugEnabled) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
