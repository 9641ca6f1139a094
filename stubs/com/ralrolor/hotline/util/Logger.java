// Stand-in for the Hotline chat SDK's logger (com.ralrolor.hotline.util.Logger): i(tag, message)
// logs at info level.
package com.ralrolor.hotline.util;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
