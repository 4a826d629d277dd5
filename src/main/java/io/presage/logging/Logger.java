/*
 * Static wrappers over android.util.Log that take a tag from the caller, so each part of the SDK
 * can be filtered separately.
 */
package io.presage.logging;

import android.util.Log;

/**
 * Writes the SDK's messages to Android's log. A null message is logged as "null".
 */
public class Logger {

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }
}
