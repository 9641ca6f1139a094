package com.dorveza.dravevan.magicalfridge.search;

import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.magicalfridge.landing.moods.Mood;

import java.util.List;

/**
 * What a search found, and the cursor the server gave for the next request.
 */
public class SearchResult {
    public final List<Item> items;
    public final List<Mood> moods;
    public final List<RestaurantSearch> restaurants;
    public final String cursor;

    public SearchResult(List<Item> items, List<Mood> moods, List<RestaurantSearch> restaurants, String cursor) {
        this.items = items;
        this.moods = moods;
        this.restaurants = restaurants;
        this.cursor = cursor;
    }
}
