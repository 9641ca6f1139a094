package com.dorveza.dravevan.cart;

import com.dorveza.dravevan.dao.Restaurant;

/**
 * Holds only a plain string, so dispose() has nothing to unsubscribe.
 */
public class RestaurantInfoVM implements ViewModel {

    public final String restaurantName;

    public RestaurantInfoVM(Restaurant restaurant) {
        this.restaurantName = restaurant.getName();
    }

    @Override
    public void dispose() {
    }
}
