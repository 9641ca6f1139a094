package com.dorveza.dravevan.magicalfridge.landing.dailymenu;

import com.dorveza.dravevan.dao.Item;

import java.util.Calendar;
import java.util.List;

/**
 * Today's menu as loaded from the server, with the time it was loaded. It is valid for the day it
 * was loaded on.
 */
public class DailyMenuModel {
    public final List<Item> items;
    public final String title;
    public final String subtitle;
    public final long timestamp;

    public DailyMenuModel(List<Item> items, String title, String subtitle, long timestamp) {
        this.items = items;
        this.title = title;
        this.subtitle = subtitle;
        this.timestamp = timestamp;
    }

    public boolean isExpired() {
        Calendar loaded = Calendar.getInstance();
        loaded.setTimeInMillis(timestamp);
        Calendar now = Calendar.getInstance();
        return loaded.get(Calendar.YEAR) != now.get(Calendar.YEAR)
                || loaded.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR);
    }
}
