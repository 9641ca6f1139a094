/*
 * Loads every review for one item on construction and again on retry. The three visibility flags
 * are set so that exactly one is true: loading while a request is pending, then content or error
 * depending on the callback. A successful callback publishes the reviews as detailed
 * ReviewViewModels into reviewsSubject, which starts as an empty list.
 */
package com.dorveza.dravevan.menu.reviews

import android.view.View
import com.dorveza.dravevan.MainActivity
import com.dorveza.dravevan.apiclients.ApiClient
import com.dorveza.dravevan.cart.ViewModel
import com.dorveza.dravevan.dao.Item
import com.dorveza.dravevan.magicalfridge.moodItemlisting.ItemReview
import com.dorveza.dravevan.menu.MenuItemViewModel
import com.dorveza.dravevan.tags.RxObservableField
import rx.subjects.BehaviorSubject

class ReviewDetailViewModel(private val activity: MainActivity, private val item: Item) : ViewModel {
    val reviewsSubject = BehaviorSubject.create<List<ViewModel>>(ArrayList(0))

    val menuItem = MenuItemViewModel(activity, item, false, null, null)

    val errorVisible = RxObservableField(false)

    val loadingVisible = RxObservableField(false)

    val contentVisible = RxObservableField(false)

    private val apiClient: ApiClient = ApiClient.createAsync(activity, ApiClient.OnApiCallCompleteListener { result ->
        if(result.isSuccessful()) {
            contentVisible.set(true)
            errorVisible.set(false)
            loadingVisible.set(false)

            val reviews = ArrayList<ReviewViewModel>()
            @Suppress("UNCHECKED_CAST")
            reviewsSubject.onNext((result.getData() as ArrayList<ItemReview>).map { ReviewViewModel(it, true) })
        } else {
            contentVisible.set(false)
            errorVisible.set(true)
            loadingVisible.set(false)
        }
    })

    init {
        loadReviews()
    }

    fun onRetryClicked(view: View) {
        loadReviews()
    }

    fun loadReviews() {
        contentVisible.set(false)
        errorVisible.set(false)
        loadingVisible.set(true)

        // No count is passed here, unlike the collapsible panel's call.
        apiClient.execute(ApiClient.ApiType.GetReviews, item)
    }

    override fun dispose() {
    }
}
