package com.dorveza.dravevan.dao;

import de.greenrobot.dao.AbstractEntity;

/**
 * Links an order to one of its status questions, in table "order__order_status_question" (the
 * table OrderOrderStatusQuestion maps as well).
 */
public class OrderQuestion extends AbstractEntity {

    private String id;
    private String orderId;
    private String questionId;

    public OrderQuestion() {
    }

    public OrderQuestion(String id, String orderId, String questionId) {
        this.id = id;
        this.orderId = orderId;
        this.questionId = questionId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }
}
