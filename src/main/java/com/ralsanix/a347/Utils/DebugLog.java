package com.ralsanix.a347.Utils;

import android.util.Log;

/**
 * Debug output of the app, under one log tag.
 */
public class DebugLog {
    private static final String TAG = "a347";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
