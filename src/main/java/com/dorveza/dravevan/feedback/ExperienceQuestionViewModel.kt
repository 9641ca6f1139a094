/*
 * Holds the state for rating one order question, where a rating of 0 means unanswered and 1 or
 * more picks the option at that position. On construction it loads the first stored sub question
 * for this order and question, and seeds the rating from that sub question's key. The rating feeds
 * the selected option, its text and whether the reason checklist shows. buildSubQuestion writes
 * the chosen option id, the checked reasons and the trimmed free text back into that same sub
 * question and returns it.
 */
package com.dorveza.dravevan.feedback

import android.databinding.ObservableField
import com.dorveza.dravevan.cart.ViewModel
import com.dorveza.dravevan.dao.Order
import com.dorveza.dravevan.dao.OrderStatusQuestion
import com.dorveza.dravevan.dao.OrderStatusQuestionOption
import com.dorveza.dravevan.dao.OrderStatusSubQuestion
import com.dorveza.dravevan.mvvm.ReadOnlyField
import com.dorveza.dravevan.mvvm.asObservable
import com.dorveza.dravevan.mvvm.asReadOnlyField
import com.dorveza.dravevan.order.QuestionManager
import rx.subjects.BehaviorSubject

class ExperienceQuestionViewModel(private val order: Order, private val question: OrderStatusQuestion?) : ViewModel {
    val enabled = true

    val options = QuestionManager.getOptionsForQuestion(question)
    private val subQuestion: OrderStatusSubQuestion? = question?.let {
        // Only the first sub question is kept, and a null question leaves it null.
        QuestionManager.getSubQuestions(order.orderId, question.questionId).firstOrNull()
    }
    private val reasons = question?.reasons ?: arrayListOf()

    // 1-based position of the stored answer among the question's options, 0 when not answered yet
    val rating = ObservableField((subQuestion?.key?.let { key ->
        question?.optionIds?.indexOf(key)?.plus(1)
    } ?: 0).toFloat())

    val whatsWrongSubject = BehaviorSubject.create<List<ViewModel>>(reasons.map {
        WhatsWrongViewModel(it)
    })

    val selectedOption: rx.Observable<OrderStatusQuestionOption?> = rating.asObservable().map { rating ->
        if (rating > 0) {
            // A rating of 3.0 picks options[2], so the rating must not exceed the option count.
            options[rating.toInt() - 1]
        } else {
            null
        }
    }

    val ratingText = selectedOption.map { it?.formattedOptionText }.asReadOnlyField()

    val otherText = ObservableField<String>()

    val whatsWrongVisible: ReadOnlyField<Boolean> = rating.asObservable().map {
        // Reasons show only for ratings 1 to 4, so a rating of 5 hides them.
        it > 0 && it <= 4
    }.asReadOnlyField()

    fun buildSubQuestion(): OrderStatusSubQuestion? {
        val rating = rating.get()
        // Returns the loaded sub question unchanged when the rating is 0, and null when none was
        // loaded.
        subQuestion?.takeIf { rating > 0 }?.apply {
            key = options[rating.toInt() - 1].optionId
            val selectedOptions = arrayListOf<String>()
            if (whatsWrongVisible.get()) {
                selectedOptions.addAll(whatsWrongSubject.value.map {
                    // The items are cast back to the type the subject was seeded with.
                    it as WhatsWrongViewModel
                }.filter {
                    it.checked.get()
                }.map {
                    it.text
                })
            }

            // Whitespace-only text adds nothing, while "  late " adds "late".
            otherText.get()?.trim()?.let {
                if (!it.isBlank()) {
                    selectedOptions.add(it)
                }
            }

            // Replaces any earlier ids, so the checked reasons and the free text end up in one
            // list.
            optionIds = selectedOptions
        }
        return subQuestion
    }

    override fun dispose() {

    }
}
