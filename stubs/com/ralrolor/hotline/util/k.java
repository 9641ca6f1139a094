// Stand-in for the Hotline chat SDK's screen helper (com.ralrolor.hotline.util.k): H(context) is
// the screen width in pixels.
package com.ralrolor.hotline.util;

import android.content.Context;

public final class k {
    private k() {
    }

    public static int H(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
