// Stand-in for the Konotor chat core's error logger (com.demach.konotor.common.ErrorLogger):
// log(t) logs a caught error.
package com.demach.konotor.common;

import android.util.Log;

public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void log(Throwable throwable) {
        Log.w("Konotor", "error", throwable);
    }
}
