/*
 * Sends debug, warning and error lines to Logcat under the fixed tag "GameWorksAD".
 */
package com.brineria.gameworks_adsdk.utils;

import android.util.Log;

public class GLog {

    private static final String TAG = "GameWorksAD";

    public static void Log(String msg) {
        Log.d(TAG, msg);
    }

    public static void LogWarning(String msg) {
        Log.w(TAG, msg);
    }

    public static void LogError(String msg) {
        Log.e(TAG, msg);
    }
}
