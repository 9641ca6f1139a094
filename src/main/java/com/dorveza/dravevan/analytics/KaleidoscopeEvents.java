package com.dorveza.dravevan.analytics;

import android.content.Context;

import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.restaurant.RestaurantTag;

/**
 * Java entry to the Kaleidoscope events of AppEvents.kt, for the callers that hold a Restaurant.
 */
public class KaleidoscopeEvents {

    /**
     * rank is 0-based (null when the restaurant was not picked from a ranked list) and is sent
     * 1-based; the delivery duration is sent in minutes.
     */
    public static void trackRestaurantSelected(Restaurant restaurant, String localityId, String source,
                                               Boolean newRestaurantCard, Integer rank) {
        RestaurantTag tag = restaurant.getRestaurantTag();
        Float rating = restaurant.getRating();
        // The delivery duration (seconds) is held as the restaurant's priority.
        Integer duration = restaurant.getPriority();
        Float minOrder = restaurant.getMinOrder();
        AppEvents.trackRestaurantSelected(
                duration != null ? restaurant.getEffectiveCount(duration) / 60 : 0,
                restaurant.isRecommended(),
                localityId != null ? localityId : "",
                minOrder != null ? minOrder : 0f,
                newRestaurantCard,
                rank != null ? rank + 1 : null,
                restaurant.getId(),
                restaurant.getName() != null ? restaurant.getName() : "",
                tag != null ? tag.getLabel() : null,
                source != null ? source : "",
                restaurant.isOpenNow() ? "Open" : "Close",
                rating != null ? rating : 0f);
    }

    public static void trackEvent(Context context, String name) {
        KaleidoscopeHelper.trackEvent(context, name);
    }
}
