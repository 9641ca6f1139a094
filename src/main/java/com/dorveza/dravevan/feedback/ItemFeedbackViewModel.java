/*
 * Holds one item's rating question with exactly three options, the first three returned for its
 * question. A chosen option id goes into selectedKey; selectedOption maps it to an option object,
 * and three boolean fields show which option is chosen. applySelection writes the chosen id back
 * onto the sub-question when the user submits.
 */
package com.dorveza.dravevan.feedback;

import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.dao.OrderStatusQuestionOption;
import com.dorveza.dravevan.dao.OrderStatusSubQuestion;
import com.dorveza.dravevan.mvvm.ReadOnlyField;
import com.dorveza.dravevan.mvvm.RxUtils;
import com.dorveza.dravevan.order.QuestionManager;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

public class ItemFeedbackViewModel implements ViewModel {
    public final OrderStatusSubQuestion subQuestion;
    public final Observable<OrderStatusQuestionOption> selectedOption;
    public final OrderStatusQuestionOption firstOption;
    public final OrderStatusQuestionOption secondOption;
    public final OrderStatusQuestionOption thirdOption;
    public final ReadOnlyField<Boolean> isFirstSelected;
    public final ReadOnlyField<Boolean> isSecondSelected;
    public final ReadOnlyField<Boolean> isThirdSelected;
    /**
     * A BehaviorSubject keeps the last key, so applySelection can read it with getValue after the
     * UI has set it.
     */
    public final BehaviorSubject<String> selectedKey;

    public ItemFeedbackViewModel(OrderStatusSubQuestion subQuestion) {
        this.subQuestion = subQuestion;
        // The list needs at least three options; with fewer, the get calls below throw.
        List<OrderStatusQuestionOption> options = QuestionManager.getOptionsForQuestion(this.subQuestion.getQuestion());
        selectedKey = BehaviorSubject.create();
        firstOption = options.get(0);
        secondOption = options.get(1);
        thirdOption = options.get(2);
        selectedOption = selectedKey.map(new Func1<String, OrderStatusQuestionOption>() {
            @Override
            public OrderStatusQuestionOption call(String key) {
                // Keys matching neither of the first two options select the third one.
                if (firstOption.getOptionId().equals(key)) {
                    return firstOption;
                } else if (secondOption.getOptionId().equals(key)) {
                    return secondOption;
                } else {
                    return thirdOption;
                }
            }
        }).startWith((OrderStatusQuestionOption) null);

        // Each flag compares option ids; for example, when the second option's id is emitted, only
        // isSecondSelected becomes true.
        isFirstSelected = RxUtils.toReadOnlyField(
                selectedOption.map(new Func1<OrderStatusQuestionOption, Boolean>() {
                    @Override
                    public Boolean call(OrderStatusQuestionOption orderStatusQuestionOption) {
                        return orderStatusQuestionOption != null
                                && orderStatusQuestionOption.getOptionId().equals(firstOption.getOptionId());
                    }
                }));

        isSecondSelected = RxUtils.toReadOnlyField(
                selectedOption.map(new Func1<OrderStatusQuestionOption, Boolean>() {
                    @Override
                    public Boolean call(OrderStatusQuestionOption orderStatusQuestionOption) {
                        return orderStatusQuestionOption != null
                                && orderStatusQuestionOption.getOptionId().equals(secondOption.getOptionId());
                    }
                }));

        isThirdSelected = RxUtils.toReadOnlyField(
                selectedOption.map(new Func1<OrderStatusQuestionOption, Boolean>() {
                    @Override
                    public Boolean call(OrderStatusQuestionOption orderStatusQuestionOption) {
                        return orderStatusQuestionOption != null
                                && orderStatusQuestionOption.getOptionId().equals(thirdOption.getOptionId());
                    }
                }));
    }

    /**
     * Returns null when no key has been chosen. Otherwise it sets the key on the shared
     * sub-question object and returns that same object.
     */
    public OrderStatusSubQuestion applySelection() {
        OrderStatusSubQuestion subQuestion = null;
        if (selectedKey.getValue() != null) {
            this.subQuestion.setKey(selectedKey.getValue());
            subQuestion = this.subQuestion;
        }
        return subQuestion;
    }

    @Override
    public void dispose() {

    }
}
