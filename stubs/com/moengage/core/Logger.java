// Stand-in for MoEngage (com.moengage.core.Logger): SDK log lines go to the device log.
package com.moengage.core;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void log(String message) {
        Log.v("MoEngage", message);
    }
}
