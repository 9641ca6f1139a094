// Stand-in for the Hotline chat SDK's logger (com.ralrolor.hotline.util.s): i(tag, message) logs
// at info level.
package com.ralrolor.hotline.util;

import android.util.Log;

public final class s {
    private s() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
