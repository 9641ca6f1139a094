package com.dorveza.dravevan.magicalfridge.search;

import android.text.TextUtils;

import com.dorveza.dravevan.cart.ViewModel;

/**
 * Heading row above a block of search results: an icon, a title, and optionally a line such as
 * "Top items for" with the query and a badge.
 */
public class HeaderViewModel implements ViewModel {
    public final int resourceId;
    public final String title;
    public final String subtitle;
    public final String detail;
    public final String badge;
    public final boolean hasBadge;

    public HeaderViewModel(int resourceId, String title) {
        this(resourceId, title, null, null, null);
    }

    public HeaderViewModel(int resourceId, String title, String subtitle, String badge, String detail) {
        this.resourceId = resourceId;
        this.title = title;
        this.subtitle = subtitle;
        this.detail = detail;
        this.badge = badge;
        this.hasBadge = !TextUtils.isEmpty(badge);
    }
}
