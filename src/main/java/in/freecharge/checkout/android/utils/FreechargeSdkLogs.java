/*
 * Routes SDK log output to Android's Log, but only while SdkConfig reports logging as enabled.
 * Every tag gets the shared prefix so all SDK lines can be filtered together. Null tags or
 * messages are dropped silently.
 */
package in.freecharge.checkout.android.utils;

import android.util.Log;

import in.freecharge.checkout.android.config.SdkConfig;

public class FreechargeSdkLogs {

    private static String commomTag = "paymentsdk";

    public static void logDebug(String tag, String message) {
        if (SdkConfig.getLogsEnabled()) {
            if (tag == null || message == null)
                return;

            // For example, tag "UTILS" becomes the log tag "paymentsdk=>UTILS".
            Log.d(commomTag + "=>" + tag, message);
        }
    }

    public static void logError(String tag, String message) {
        if (SdkConfig.getLogsEnabled()) {
            if (tag == null || message == null)
                return;

            Log.e(commomTag + "=>" + tag, message);
        }
    }

    public static void logErrorMessage(String message) {
        if (SdkConfig.getLogsEnabled()) {
            if (message == null)
                return;

            Log.e(commomTag, message);
        }
    }

}
