/*
 * Static, stateless view helpers for focus, list sizing, the soft keyboard, unit conversion and
 * typeface choice. Methods that take a Context use it only to reach system services, display
 * metrics or the font cache.
 */
package com.dorveza.dravevan.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dorveza.dravevan.widgets.FontCache;

public class UIUtils {
    /**
     * Turning focusability off makes a focused view give up focus, and turning it back on lets the
     * view be focused again later.
     */
    public static void resetFocus(View v) {
        v.setFocusableInTouchMode(false);
        v.setFocusable(false);
        v.setFocusableInTouchMode(true);
        v.setFocusable(true);
    }

    /**
     * Sets the list's height to the summed height of all adapter rows plus the dividers between
     * them, so every row shows without the list scrolling. For example, three 100 px rows with 2
     * px dividers give 300 + 2 * 2 = 304. Nothing is resized when there is no adapter.
     */
    public static void fitListViewToContent(final ListView listView) {
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Lets ancestors intercept the touch again, and returning false leaves the list's
                // normal touch handling in place.
                listView.requestDisallowInterceptTouchEvent(false);

                return false;
            }
        });

        ListAdapter adapter = listView.getAdapter();
        if (adapter != null) {
            int totalHeight = 0;
            View item = null;
            for (int i = 0; i < adapter.getCount(); i++) {
                // The previous row is passed back as the convert view, so the adapter may reuse
                // one view for every row; each row is measured before the next call.
                item = adapter.getView(i, item, listView);
                item.setLayoutParams(new ViewGroup.LayoutParams(0, 0));

                final DisplayMetrics displayMetrics = listView.getContext().getResources().getDisplayMetrics();

                int measureSpecWidth = View.MeasureSpec.makeMeasureSpec(
                        displayMetrics.widthPixels, View.MeasureSpec.AT_MOST);
                // Width is capped at the screen width, and the raw UNSPECIFIED constant serves as
                // an unbounded height spec, so each row reports its natural height.
                item.measure(measureSpecWidth, View.MeasureSpec.UNSPECIFIED);

                totalHeight += item.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = listView.getDividerHeight() * (adapter.getCount() - 1) + totalHeight;

            listView.setLayoutParams(params);
            listView.requestLayout();
        }
    }

    /**
     * Returns false for a null view without calling the input manager; otherwise it returns
     * whatever the input manager reports.
     */
    public static boolean hideKeyboard(Context context, View view) {
        if (view == null) {
            return false;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean showKeyboard(Context context, View view) {
        if (view == null) {
            return false;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.showSoftInput(view, 0);
    }

    /**
     * densityDpi / 160 is the number of pixels per dp; at 480 dpi that is 3, so 300 px becomes 100
     * dp.
     */
    public static float pxToDp(final float px, final Context context) {
        return px / (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    /**
     * Styles 0 to 3 each choose one of four cached typefaces, and any other value falls back to
     * the same face as style 0.
     */
    public static Typeface getFontByStyle(Context context, int fontStyle) {
        Typeface tf;
        switch (fontStyle) {
            case 0:
                tf = FontCache.getSourceSansRegular(context);
                break;
            case 1:
                tf = FontCache.getSourceSansSemibold(context);
                break;
            case 2:
                tf = FontCache.getMuseoSans500(context);
                break;
            case 3:
                tf = FontCache.getMuseoSans700(context);
                break;
            default:
                tf = FontCache.getSourceSansRegular(context);
                break;
        }

        return tf;
    }
}
