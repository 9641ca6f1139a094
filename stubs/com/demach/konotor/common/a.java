// Stand-in for the Konotor chat core's error logger (com.demach.konotor.common.a): a(t) logs a
// caught error.
package com.demach.konotor.common;

import android.util.Log;

public final class a {
    private a() {
    }

    public static void a(Throwable throwable) {
        Log.w("Konotor", "error", throwable);
    }
}
