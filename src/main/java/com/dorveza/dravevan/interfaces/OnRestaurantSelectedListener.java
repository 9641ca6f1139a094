/*
 * Declares the callback invoked with a chosen Restaurant and its position.
 */
package com.dorveza.dravevan.interfaces;

import com.dorveza.dravevan.dao.Restaurant;

public interface OnRestaurantSelectedListener {
    public void onRestaurantSelected(Restaurant restaurant, int selectedRestaurantPosition);
}
