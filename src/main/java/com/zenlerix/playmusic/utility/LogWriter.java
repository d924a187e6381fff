/*
 * Sends info messages to Android's Log at INFO level.
 */
package com.zenlerix.playmusic.utility;

import android.util.Log;

public class LogWriter {
    public static void info(String tag, String message) {
        Log.i(tag, message);
    }
}
