// Stand-in for the Hotline chat SDK's view helpers (com.ralrolor.hotline.common.ViewUtils):
// resolveColorString(context, attr) the text appearance a theme attribute names (as "#rrggbb"
// colour text when it is a colour), setHorizontalPadding(view, left, right) the row's side
// padding, setTextAppearance(context, text, attr) applies a themed text appearance,
// setTextColor(context, text, value) applies a colour given as text.
package com.ralrolor.hotline.common;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public final class ViewUtils {
    private ViewUtils() {
    }

    public static String resolveColorString(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return null;
        }
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return String.format("#%06X", 0xFFFFFF & value.data);
        }
        return null;
    }

    public static void setHorizontalPadding(View view, int paddingLeft, int paddingRight) {
        view.setPadding(paddingLeft, view.getPaddingTop(), paddingRight, view.getPaddingBottom());
    }

    @SuppressWarnings("deprecation")
    public static void setTextAppearance(Context context, TextView textView, int attr) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true) && value.resourceId != 0) {
            textView.setTextAppearance(context, value.resourceId);
        }
    }

    public static void setTextColor(Context context, TextView textView, String colour) {
        if (colour != null && colour.startsWith("#")) {
            textView.setTextColor(Color.parseColor(colour));
        }
    }
}
