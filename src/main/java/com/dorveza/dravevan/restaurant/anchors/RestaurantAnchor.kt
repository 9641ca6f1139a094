/*
 * Pairs a title with the list of restaurants shown under it.
 */
package com.dorveza.dravevan.restaurant.anchors

import com.dorveza.dravevan.dao.Restaurant

class RestaurantAnchor(val restaurants: List<Restaurant>, val title: String)
