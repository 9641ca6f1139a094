/*
 * Static helpers for order feedback. They read questions, options and per-order sub-questions from
 * the local database, fetch an order's questions from the API and store them, and write a rating
 * answer into a sub-question.
 */
package com.dorveza.dravevan.order;

import android.content.Context;

import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderStatusQuestion;
import com.dorveza.dravevan.dao.OrderStatusQuestionOption;
import com.dorveza.dravevan.dao.OrderStatusSubQuestion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuestionManager {

    /**
     * Returns an empty list when the question or its option ids are null. Unknown option ids are
     * skipped, and the result is sorted by serial number.
     */
    public static List<OrderStatusQuestionOption> getOptionsForQuestion(
            OrderStatusQuestion aQuestion) {
        List<OrderStatusQuestionOption> options = new ArrayList<>();
        if (aQuestion != null && aQuestion.getOptionIds() != null) {
            for (int i = 0; i < aQuestion.getOptionIds().size(); i++) {
                String optionId = aQuestion.getOptionIds().get(i);
                OrderStatusQuestionOption option = DatabaseManager.getSession().getOrderStatusQuestionOptionDao()
                        .findByOptionId(optionId);
                if (option != null) {
                    options.add(option);
                }
            }
            if (options.size() > 0)
                Collections.sort(options,
                        OrderStatusQuestionOption.bySerialNumber);
        }

        return options;
    }


    public static List<OrderStatusSubQuestion> getSubQuestions(String orderId, String questionId) {
        return DatabaseManager.getSession().getOrderStatusSubQuestionDao().queryByOrderAndQuestion(orderId, questionId);
    }

    /**
     * A null orderId gives an empty list. A non-null orderId must match a stored order, because
     * the order is used without a null check.
     */
    public static List<OrderStatusSubQuestion> getSubQuestionsForOrder(String orderId) {
        List<OrderStatusSubQuestion> subQuestions = new ArrayList<>();
        if (orderId != null) {
            Order order = DatabaseManager.getSession().getOrderDao().findByOrderId(orderId);
            for (OrderStatusQuestion question : order.getStatusQuestions())
                subQuestions.addAll(getSubQuestions(order.getOrderId(), question.getQuestionId()));
        }
        return subQuestions;
    }

    /**
     * Collects sub-questions only for MULTIPLE_ENTITY questions; orderId must match a stored
     * order.
     */
    public static List<OrderStatusSubQuestion> getMultipleEntitySubQuestions(String orderId) {

        Order order = DatabaseManager.getSession().getOrderDao().findByOrderId(orderId);
        List<OrderStatusSubQuestion> subQuestions = new ArrayList<>();
        for (OrderStatusQuestion question : order.getStatusQuestions())
            if (question.getQuestionType() == OrderStatusQuestion.OrderQuestionType.MULTIPLE_ENTITY) {
                subQuestions.addAll(getSubQuestions(orderId, question.getQuestionId()));
            }
        return subQuestions;
    }

    /**
     * A null order leaves orderIds empty, so no request is sent and the listener is never called.
     * On success, each order is re-read and its questions are saved before the listener runs.
     */
    public static void fetchQuestions(Context context, final Order order, final PastOrderAdapter.FetchQuestionListener listener) {
        final List<String> orderIds = new ArrayList<>();
        if (order != null) {
            orderIds.add(order.getOrderId());
        }
        if (orderIds.size() > 0) {
            ApiClient.OnApiCallCompleteListener listener1 = new ApiClient.OnApiCallCompleteListener() {

                @Override
                public void onComplete(ApiClient.ApiCallResult result) {
                    // The order is looked up again by id inside the callback, and that fresh copy
                    // is what gets saved.
                    if (result.isSuccess()) {
                        for (String orderId : orderIds) {
                            Order order = DatabaseManager.getSession().getOrderDao().findByOrderId(orderId);
                            new OrderStatusQuestion().saveForOrder(order);
                        }
                    }

                    // This runs even when the call failed. It reads questions from the order
                    // object passed in, and the listener is called only when there is at least
                    // one.
                    if (order != null) {
                        List<OrderStatusQuestion> questions = order.getStatusQuestions();
                        if (listener != null && questions.size() > 0)

                            listener.onQuestionsFetched(questions);
                    }


                }
            };

            ApiClient.createAsync(context, listener1).execute(ApiClient.ApiType.GetOrderQuestions, orderIds);
        }
    }

    public static void fetchQuestions(Context context) {

        fetchQuestions(context, null, null);
    }

    /**
     * Stores the option id as the key, the feedback text as the group name and the reasons' texts
     * as option ids. For example, [TASTE, ARRIVED_COLD] becomes ["Taste wasn't good", "Arrived
     * cold"], and null reasons become an empty list. option must be non-null.
     */
    public static void submitRating(OrderStatusSubQuestion subQuestion, OrderStatusQuestionOption option, String feedbackText, List<ItemRatingReason> reasons) {
        subQuestion.setKey(option.getOptionId());
        subQuestion.setGroupName(feedbackText);
        List<String> reasonTexts = new ArrayList<>();
        if (reasons != null) {
            for (ItemRatingReason reason : reasons) {
                reasonTexts.add(reason.text);
            }
        }
        subQuestion.setOptionIds(reasonTexts);
        subQuestion.setMultiple(false);

        subQuestion.saveChanges();

    }


    /**
     * Each constant carries the display text that submitRating saves for a chosen reason.
     */
    public static enum ItemRatingReason {
        TASTE("Taste wasn't good"),
        LESS_QUANTITY("Less quantity"),
        POOR_QUALITY("Poor quality"),
        ARRIVED_LATE("Arrived late"),
        ARRIVED_COLD("Arrived cold");

        public final String text;

        private ItemRatingReason(String text) {
            this.text = text;
        }
    }


}
