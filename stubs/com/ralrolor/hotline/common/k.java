// Stand-in for the Hotline chat SDK's view helpers (com.ralrolor.hotline.common.k):
// f(context, attr) the text appearance a theme attribute names (as "#rrggbb" colour text when it
// is a colour), a(view, left, right) the row's side padding, a(context, text, attr) applies a
// themed text appearance, a(context, text, value) applies a colour given as text.
package com.ralrolor.hotline.common;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public final class k {
    private k() {
    }

    public static String f(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return null;
        }
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return String.format("#%06X", 0xFFFFFF & value.data);
        }
        return null;
    }

    public static void a(View view, int paddingLeft, int paddingRight) {
        view.setPadding(paddingLeft, view.getPaddingTop(), paddingRight, view.getPaddingBottom());
    }

    @SuppressWarnings("deprecation")
    public static void a(Context context, TextView textView, int attr) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true) && value.resourceId != 0) {
            textView.setTextAppearance(context, value.resourceId);
        }
    }

    public static void a(Context context, TextView textView, String colour) {
        if (colour != null && colour.startsWith("#")) {
            textView.setTextColor(Color.parseColor(colour));
        }
    }
}
