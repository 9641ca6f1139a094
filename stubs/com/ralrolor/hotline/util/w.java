// Stand-in for the Hotline chat SDK's theme lookups (com.ralrolor.hotline.util.w): the resource an
// attribute of the current theme points at, 0 when the theme does not set it. a(context, attr,
// resolveRefs) and c(context, attr).
package com.ralrolor.hotline.util;

import android.content.Context;
import android.util.TypedValue;

public final class w {
    private w() {
    }

    public static int a(Context context, int attr, boolean resolveRefs) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, resolveRefs)) {
            return 0;
        }
        return resolveRefs ? value.resourceId : value.data;
    }

    public static int c(Context context, int attr) {
        return a(context, attr, true);
    }
}
