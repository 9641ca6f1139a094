/*
 * Gates Android logging behind a flag that is on unless Config.server is PRODUCTION. The flag is
 * computed once, when this class first loads, so setting Config.server afterwards does not change
 * it. Info logging also drops a null tag or message.
 */
package com.dravevan.kaleidoscope.helpers;

import android.util.Log;

import com.dravevan.kaleidoscope.metrics.Config;

public class LogHelper {

    private static final boolean debugEnabled = Config.server != Config.Server.PRODUCTION;
    private static final boolean verboseEnabled = debugEnabled;

    public static void logError(String tag, String message) {
        if (debugEnabled){
            Log.e(tag, message);
        }
    }

    public static void logDebug(String tag, String message) {
        if (verboseEnabled) {
            Log.d(tag, message);
        }
    }

    public static void logInfo(String tag, Object message) {
        if (debugEnabled && tag != null && message != null) {
            Log.i(tag, message.toString());
        }
    }
}
