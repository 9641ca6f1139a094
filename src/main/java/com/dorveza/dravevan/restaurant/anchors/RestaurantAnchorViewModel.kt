/*
 * Wraps each restaurant of an anchor in its own view model and merges their click selections into
 * one stream of restaurants.
 */
package com.dorveza.dravevan.restaurant.anchors

import com.dorveza.dravevan.dao.Restaurant
import rx.Observable

class RestaurantAnchorViewModel(private val restaurantAnchor: RestaurantAnchor) {

    val title = restaurantAnchor.title

    val restaurantViewModels = restaurantAnchor.restaurants.map { RestaurantViewModel(it) }

    /**
     * The list of view models is fixed at construction, so the merge only covers those.
     */
    val onRestaurantSelected: Observable<Restaurant> =
            Observable.merge(restaurantViewModels.map { it.selections })
                    .map { it.restaurant }

}
