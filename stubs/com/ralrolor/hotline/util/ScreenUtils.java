// Stand-in for the Hotline chat SDK's screen helper (com.ralrolor.hotline.util.ScreenUtils):
// getScreenWidth(context) is the screen width in pixels.
package com.ralrolor.hotline.util;

import android.content.Context;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
