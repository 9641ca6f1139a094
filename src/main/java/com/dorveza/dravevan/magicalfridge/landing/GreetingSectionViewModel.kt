/*
 * Drives the feedback prompt in the landing greeting section. Each refresh re-queries the database
 * on a new thread for a feedback-pending order and its first multiple-entity sub question, then
 * delivers the result on a handler. Pairs that differ from the last one become a RateViewModel, or
 * null when nothing is pending. hasRating and ratings are derived from that field, and
 * continueClicks relays taps on continue.
 */
package com.dorveza.dravevan.magicalfridge.landing

import android.content.Context
import android.os.Handler
import android.view.View
import com.dorveza.dravevan.controller.DatabaseManager
import com.dorveza.dravevan.dao.Order
import com.dorveza.dravevan.dao.OrderStatusSubQuestion
import com.dorveza.dravevan.mvvm.asRxObservableField
import com.dorveza.dravevan.order.QuestionManager
import com.dorveza.dravevan.order.review.RateViewModel
import com.dorveza.dravevan.tags.RxObservableField
import kotlin.Pair
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subjects.BehaviorSubject

class GreetingSectionViewModel(context: Context, val greetingViewModel: GreetingViewModel) {
    val continueClicks = BehaviorSubject.create<Boolean>()
    /**
     * It starts with a value, so the first load runs as soon as the field is subscribed.
     */
    private val refreshTrigger = BehaviorSubject.create(true)

    fun refresh() {
        refreshTrigger.onNext(true)
    }

    // Loads the last order together with its first pending sub question off the main thread
    val rateViewModel = refreshTrigger.flatMap {
        Observable.create(Observable.OnSubscribe<Pair<Order, OrderStatusSubQuestion>?> {
            val order = DatabaseManager.session.getOrderDao().findFeedbackPendingOrder()
            val subQuestion = order?.let {
                QuestionManager.getMultipleEntitySubQuestions(order.orderId)
            }?.firstOrNull()

            // Emits null when there is no order or no sub question, which clears the rate view
            // model.
            it.onNext(order?.takeIf { subQuestion != null }?.let {
                Pair(order, subQuestion!!)
            })

            it.onCompleted()
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.handlerThread(Handler()))
    }.distinctUntilChanged().map {
        it?.let {
            val options = QuestionManager.getOptionsForQuestion(it.second.question)
            RateViewModel(context, it.first, it.second, options)
        }
    }.asRxObservableField()

    fun onContinueClick(view: View) {
        continueClicks.onNext(true)
    }

    val hasRating: RxObservableField<Boolean>

    val ratings: Observable<RateViewModel.Rating>

    /**
     * This block runs after rateViewModel is set, because that property is declared above it.
     */
    init {
        val rateObservable = rateViewModel.asObservable()

        hasRating = rateObservable.map { it != null }.asRxObservableField()

        // Forwards only the non-null selections of the current model, and a null model adds
        // nothing.
        ratings = rateObservable.flatMap { it?.selection?.filter { it != null } ?: Observable.empty() }
    }
}
