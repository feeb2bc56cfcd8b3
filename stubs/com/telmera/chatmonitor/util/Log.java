/*
 * Stand-in for the chat-monitor library's logger (outside code, not to be had): android.util.Log.
 */
package com.telmera.chatmonitor.util;

public final class Log {
    private static final String TAG = "ChatMonitor";

    private Log() {
    }

    public static void w(String message) {
        android.util.Log.w(TAG, message);
    }

    public static void i(String message) {
        android.util.Log.i(TAG, message);
    }
}
