/*
 * Wraps a sub question for preview, exposing its question title (null when absent) and a stream of
 * integer selections.
 */
package com.dorveza.dravevan.feedback

import com.dorveza.dravevan.dao.OrderStatusSubQuestion
import rx.subjects.PublishSubject

class FeedbackPreviewViewModel(val subQuestion: OrderStatusSubQuestion) {
    val questionText = subQuestion.question?.questionTitle
    val selections = PublishSubject.create<Int>()
}
