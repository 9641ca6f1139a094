/*
 * Drives a collapsible review panel for one item. Chevron taps go through a throttled toggle, and
 * expanding fetches reviews through an async API client. The client's callback publishes
 * ReviewViewModels into reviewsSubject, and the visibility and review fields are all derived from
 * it. loadingSubject and reviewsSubject together decide whether the spinner, the error row or the
 * reviews show.
 */
package com.dorveza.dravevan.menu.reviews

import android.content.Context
import android.content.res.Resources
import android.databinding.ObservableField
import android.view.View
import com.dorveza.dravevan.R
import com.dorveza.dravevan.apiclients.ApiClient
import com.dorveza.dravevan.cart.ViewModel
import com.dorveza.dravevan.dao.Item
import com.dorveza.dravevan.magicalfridge.moodItemlisting.ItemReview
import com.dorveza.dravevan.mvvm.ReadOnlyField
import com.dorveza.dravevan.mvvm.toObservable
import com.dorveza.dravevan.mvvm.toReadOnlyField
import rx.Observable
import rx.Subscription
import rx.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

class ItemReviewViewModel(private val context: Context, val item: Item, resources: Resources) : ViewModel {
    /**
     * basePrice is shown with one decimal, so 3.0 becomes "3.0"; when it is null the text is
     * empty.
     */
    val ratingText = item.basePrice?.let { String.format("%.1f", it) } ?: ""

    val itemClicks = BehaviorSubject.create<Item>()

    val expanded = ObservableField(false)

    val loadingSubject: BehaviorSubject<Boolean> = BehaviorSubject.create(true)

    private val expandToggle: BehaviorSubject<Boolean> = BehaviorSubject.create(false)

    /**
     * The count falls back to 0 when null and is passed twice, once to pick the plural form and
     * once as the number shown.
     */
    val reviewCountText = (item.maxOrderQuantity ?: 0).let { resources.getQuantityString(R.plurals.num_reviews, it, it) }
    val isRated = item.hasBasePrice()
    val canReview = isRated && item.hasMaxOrderQuantity()
    /**
     * canReview already requires isRated, so this is true exactly when isRated is true.
     */
    val showChevron = isRated || canReview

    private val subscriptions = ArrayList<Subscription>()

    private val apiClient = ApiClient.createAsync(context, ApiClient.OnApiCallCompleteListener { result ->
        loadingSubject.onNext(false)
        // Loading is cleared whatever the outcome; on failure reviewsSubject keeps the null set by
        // reloadReviews, which makes errorVisible true.
        if(result.isSuccessful()) {
            @Suppress("UNCHECKED_CAST")
            reviewsSubject.onNext(((result.getData()) as ArrayList<ItemReview>).map { ReviewViewModel(it, false) })
        }
    })

    val chevron: ReadOnlyField<Int> = (
                                            expanded.toObservable()
                                                    .map {
                                                        if(it == true) R.drawable.ic_iconless_see_details_enabled
                                                        else R.drawable.ic_see_more_blue
                                            }).toReadOnlyField()

    init {
        // Expand/collapse taps are timed over 400 ms before the state is applied
        subscriptions.add(expandToggle.throttleFirst(400, TimeUnit.MILLISECONDS).subscribe {
            // expanded changes only when canReview holds, and a fetch runs only while the panel
            // ends up expanded, so collapsing never reloads.
            if (canReview) expanded.set(it)
            // expandToggle starts at false, so this subscription receives false at once during
            // init and skips reloadReviews; that matters because reviewsSubject is initialized
            // only after this block.
            if (expanded.get()) reloadReviews()
        })
    }

    fun reloadReviews() {
        loadingSubject.onNext(true)
        // Clearing to null hides both review rows until the callback delivers a new list.
        reviewsSubject.onNext(null)
        apiClient.execute(ApiClient.ApiType.GetReviews, item, 2)
    }

    val reviewsSubject : BehaviorSubject<List<ReviewViewModel>?> = BehaviorSubject.create(null as List<ReviewViewModel>?)

    val review1Visible = reviewsSubject.map { (it?.size ?: 0) > 0 }.toReadOnlyField()
    val review2Visible = reviewsSubject.map { (it?.size ?: 0) > 1 }.toReadOnlyField()

    val review1 = reviewsSubject.map { it?.getOrNull(0) }.toReadOnlyField()
    val review2  = reviewsSubject.map { it?.getOrNull(1) }.toReadOnlyField()

    /**
     * This is true once any list has arrived, even an empty one, provided maxOrderQuantity is
     * above 2; with 5, for example, there are more than the two rows shown.
     */
    val hasMultipleReviews = reviewsSubject.map { it != null && item.maxOrderQuantity > 2 }.toReadOnlyField()

    val errorVisible = Observable.combineLatest<Boolean, List<ReviewViewModel>?, Boolean>(loadingSubject, reviewsSubject) { loading, reviews -> !loading && reviews == null }.toReadOnlyField()

    val loadingVisible = loadingSubject.toReadOnlyField()

    override fun dispose() {
        // Only the toggle subscription is stored in the list.
        subscriptions.forEach { it.unsubscribe() }
    }

    fun onItemClicked(view: View) {
        itemClicks.onNext(item)
    }

    fun onChevronClicked(view: View) {
        // The opposite of the current state is requested, and taps within the throttle window are
        // dropped.
        expandToggle.onNext(!expanded.get())
    }

    fun onRetryClicked(view: View) {
        reloadReviews()
    }
}
