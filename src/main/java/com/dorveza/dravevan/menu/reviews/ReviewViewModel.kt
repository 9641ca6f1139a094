/*
 * Wraps one review for display with a formatted date; detailed is true on the review detail screen
 * and false in the collapsible panel.
 */
package com.dorveza.dravevan.menu.reviews

import com.dorveza.dravevan.cart.ViewModel
import com.dorveza.dravevan.helpers.AppUtils
import com.dorveza.dravevan.magicalfridge.moodItemlisting.ItemReview

class ReviewViewModel(val review: ItemReview, val detailed: Boolean) : ViewModel {
    // createdAt is in seconds, the formatter takes milliseconds
    val dateText = AppUtils.formatDate(review.createdAt * 1000)

    override fun dispose() {
    }
}
