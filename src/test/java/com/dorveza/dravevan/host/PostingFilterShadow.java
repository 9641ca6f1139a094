package com.dorveza.dravevan.host;

import android.os.Handler;
import android.os.Looper;
import android.widget.Filter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowFilter;

/**
 * Filters as a device does: the results are published from the main looper after filter()
 * returns, where Robolectric's own shadow publishes them before it returns. Part of the host's
 * configuration for every run (src/test/resources/robolectric.properties, key shadows).
 */
@Implements(Filter.class)
public class PostingFilterShadow extends ShadowFilter {

    @Implementation
    @Override
    protected void filter(final CharSequence constraint, final Filter.FilterListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> PostingFilterShadow.super.filter(constraint, listener));
    }
}
