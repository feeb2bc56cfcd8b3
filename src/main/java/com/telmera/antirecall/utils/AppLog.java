package com.telmera.antirecall.utils;

import android.util.Log;

public final class AppLog {
    private static final String TAG = "AntiRecall";

    private AppLog() {
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void verbose(String message) {
        Log.v(TAG, message);
    }
}
