// Stand-in for the Hotline chat SDK's string helper (com.ralrolor.hotline.util.StringUtils):
// isBlank(s) is true for null, empty or blank text.
package com.ralrolor.hotline.util;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }
}
