/*
 * Exposes one restaurant's name and image for display, and turns each click pushed into clicks
 * into an emission of this view model.
 */
package com.dorveza.dravevan.restaurant.anchors

import com.dorveza.dravevan.cart.ViewModel
import com.dorveza.dravevan.dao.Restaurant
import rx.Observable
import rx.subjects.PublishSubject

class RestaurantViewModel(val restaurant: Restaurant) : ViewModel {

    override fun dispose() {

    }

    val name: String = restaurant.title

    /**
     * Uses displayContact when it is non-null, otherwise falls back to imageUrl.
     */
    val imageUrl: String = restaurant.displayContact ?: restaurant.imageUrl

    val clicks: PublishSubject<Void> = PublishSubject.create()

    val selections: Observable<RestaurantViewModel> = clicks.map { this }
}
