/*
 * Builds the feedback screen's state from one order: the restaurant header, an overall-experience
 * question and one rating per sub-question of the order's MULTIPLE_ENTITY questions. The activity
 * shows the three child view models; on submit, collectSubQuestions gathers the answered
 * sub-questions and pushes them through submitSubject, where the activity saves them.
 */
package com.dorveza.dravevan.feedback;

import android.view.View;

import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderOrderStatusQuestion;
import com.dorveza.dravevan.dao.OrderStatusQuestion;
import com.dorveza.dravevan.dao.OrderStatusQuestionOption;
import com.dorveza.dravevan.dao.OrderStatusSubQuestion;
import com.dorveza.dravevan.mvvm.ReadOnlyField;
import com.dorveza.dravevan.mvvm.RxUtils;
import com.dorveza.dravevan.order.QuestionManager;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class FeedbackActivityViewModel implements ViewModel{
    /**
     * The order must not be null, because the constructor calls methods on it at once.
     */
    public final Order order;
    public final OrderStatusQuestion question;
    public final List<OrderStatusSubQuestion> subQuestions;
    public final RestaurantViewModel restaurantViewModel;
    public final ItemsFeedbackViewModel itemsFeedbackViewModel;
    public final ExperienceQuestionViewModel experienceViewModel;
    public final ReadOnlyField<Boolean> hasExperienceOption;
    /**
     * A PublishSubject sends only to current subscribers, so a click before the activity
     * subscribes is lost.
     */
    public final PublishSubject<List<OrderStatusSubQuestion>> submitSubject;
    public FeedbackActivityViewModel(Order order) {
        this.order = order;
        this.question = order.getFirstSingleEntityQuestion();
        subQuestions = new ArrayList<>();
        List<OrderOrderStatusQuestion> questions = order.getOrderQuestions();
        if (questions != null) {
            // Only questions whose type is MULTIPLE_ENTITY add sub-questions, in question order; a
            // null question or type is skipped.
            for (OrderOrderStatusQuestion question : questions) {
                OrderStatusQuestion orderStatusQuestion = question.getStatusQuestion();
                if (orderStatusQuestion != null) {
                    OrderStatusQuestion.OrderQuestionType orderQuestionType = orderStatusQuestion.getQuestionType();
                    if (orderQuestionType != null && orderQuestionType.equals(OrderStatusQuestion.OrderQuestionType.MULTIPLE_ENTITY)) {
                        subQuestions.addAll(QuestionManager.getSubQuestions(order.getOrderId(), orderStatusQuestion.getId()));
                    }
                }
            }
        }
        restaurantViewModel = new RestaurantViewModel(order);
        itemsFeedbackViewModel = new ItemsFeedbackViewModel(subQuestions);
        experienceViewModel = new ExperienceQuestionViewModel(order, question);
        // True once the experience question has a selected option, false while it emits null.
        hasExperienceOption = RxUtils.toReadOnlyField(
                experienceViewModel.getSelectedOption()
                        .map(new Func1<OrderStatusQuestionOption, Boolean>() {
                            @Override
                            public Boolean call(OrderStatusQuestionOption orderStatusQuestionOption) {
                                return orderStatusQuestionOption != null;
                            }
                        }));
        submitSubject = PublishSubject.create();
    }

    /**
     * Starts from the list the items view model builds fresh on each call and appends the
     * experience answer when buildSubQuestion returns one. For example, two rated items plus an
     * answered experience question give three entries.
     */
    public List<OrderStatusSubQuestion> collectSubQuestions() {
        List<OrderStatusSubQuestion> subQuestions = itemsFeedbackViewModel.collectSubQuestions();
        OrderStatusSubQuestion subQuestion = experienceViewModel.buildSubQuestion();
        if (subQuestion != null)
            subQuestions.add (subQuestion);
        return subQuestions;
    }

    @Override
    public void dispose() {

    }

    /**
     * Each click collects the current answers again, so changed selections are sent.
     */
    public void onSubmitClick(View view) {
        submitSubject.onNext(collectSubQuestions());
    }
}
