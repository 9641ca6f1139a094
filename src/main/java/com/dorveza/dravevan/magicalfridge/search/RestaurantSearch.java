/*
 * Holds one restaurant search result as immutable public fields, built either from raw values or
 * from a stored Restaurant plus the tags that matched.
 */
package com.dorveza.dravevan.magicalfridge.search;

import com.dorveza.dravevan.dao.Restaurant;

import java.util.List;

public class RestaurantSearch {
    public final String id;
    public final String title;
    public final float rating;
    public final int timeMinutes;
    public final List<String> tags;
    public final int tagCount;
    public final String displayTitle;
    public final boolean acceptingOrders;
    public final Long minAmountSetting;
    public final String photoUrl;

    public RestaurantSearch(String id, String title, Float rating, int timeMinutes, List<String> tags, String displayTitle, boolean acceptingOrders, Long minAmountSetting, String photoUrl) {
        this.id = id;
        this.title = title;
        // A missing rating becomes 0, which RestaurantSearchViewModel reads as having no rating.
        this.rating = rating != null ? rating : 0F;
        this.timeMinutes = timeMinutes;
        // tags must not be null, since its size is read here; tagCount is fixed at construction
        // and does not follow later changes to the list.
        this.tagCount = tags.size();
        this.tags = tags;
        this.displayTitle = displayTitle;
        this.acceptingOrders = acceptingOrders;
        this.minAmountSetting = minAmountSetting;
        this.photoUrl = photoUrl;
    }

    public RestaurantSearch(Restaurant restaurant, List<String> tags) {
        // A null priority is mapped to 0 before it reaches the int parameter, because unboxing a
        // null there would throw a NullPointerException.
        this(
                restaurant.getId(),
                restaurant.getTitle(),
                restaurant.getTax(),
                restaurant.getPriority() == null ? 0 : restaurant.getPriority(),
                tags,
                restaurant.getDisplayTitle(),
                restaurant.isAcceptingOrders(),
                restaurant.getMinAmountSetting(),
                restaurant.getLogoUrl()
        );
    }
}
