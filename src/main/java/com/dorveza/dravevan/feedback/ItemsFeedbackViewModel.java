/*
 * Wraps one ItemFeedbackViewModel per sub-question and, on submit, returns only the sub-questions
 * that have a chosen answer.
 */
package com.dorveza.dravevan.feedback;

import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.dao.OrderStatusSubQuestion;

import java.util.ArrayList;
import java.util.List;

public class ItemsFeedbackViewModel implements ViewModel {
    public List<ItemFeedbackViewModel> items = new ArrayList<>();

    public ItemsFeedbackViewModel(List<OrderStatusSubQuestion> questions) {
        for (OrderStatusSubQuestion subQuestion : questions) {
            items.add(new ItemFeedbackViewModel(subQuestion));
        }
    }
    /**
     * Returns a new list on each call, in item order, so the caller may add to it; unanswered
     * items are left out.
     */
    public List<OrderStatusSubQuestion> collectSubQuestions() {
        List<OrderStatusSubQuestion> subQuestions = new ArrayList<>();
        OrderStatusSubQuestion subQuestion;
        for (ItemFeedbackViewModel itemFeedbackViewModel : items) {
            subQuestion = itemFeedbackViewModel.applySelection();
            if (subQuestion != null) {
                subQuestions.add(subQuestion);
            }
        }
        return subQuestions;
    }
    @Override
    public void dispose() {

    }
}
