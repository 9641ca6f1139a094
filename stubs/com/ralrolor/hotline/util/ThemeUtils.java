// Stand-in for the Hotline chat SDK's theme lookups (com.ralrolor.hotline.util.ThemeUtils): the
// resource an attribute of the current theme points at, 0 when the theme does not set it.
// resolveAttribute(context, attr, resolveRefs) and resolveResourceId(context, attr).
package com.ralrolor.hotline.util;

import android.content.Context;
import android.util.TypedValue;

public final class ThemeUtils {
    private ThemeUtils() {
    }

    public static int resolveAttribute(Context context, int attr, boolean resolveRefs) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, resolveRefs)) {
            return 0;
        }
        return resolveRefs ? value.resourceId : value.data;
    }

    public static int resolveResourceId(Context context, int attr) {
        return resolveAttribute(context, attr, true);
    }
}
