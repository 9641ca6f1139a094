// Stand-in for the Hotline chat SDK's string helper (com.ralrolor.hotline.util.y): az(s) is true
// for null, empty or blank text.
package com.ralrolor.hotline.util;

public final class y {
    private y() {
    }

    public static boolean az(String text) {
        return text == null || text.trim().length() == 0;
    }
}
