package com.dorveza.dravevan.helpers;

import android.util.Log;

import com.dorveza.dravevan.Configuration;

/**
 * The app's logging front. Messages go to logcat unless the build is a production build; errors
 * are always written.
 */
public class LogHelper {

    private static boolean enabled() {
        return !Configuration.isProductionBuild() || Configuration.isDebugBuild();
    }

    public static void log(String tag, String message) {
        debug(tag, message);
    }

    public static void verbose(String tag, String message) {
        if (enabled()) Log.v(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        if (enabled()) Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        if (enabled()) Log.i(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }

    public static void logDebug(String tag, String message) {
        debug(tag, message);
    }

    public static void logInfo(String tag, String message) {
        info(tag, message);
    }

    public static void logWarning(String tag, String message) {
        if (enabled()) Log.w(tag, String.valueOf(message));
    }

    public static void logError(String tag, String message) {
        error(tag, message);
    }
}
