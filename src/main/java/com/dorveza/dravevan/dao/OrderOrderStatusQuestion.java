package com.dorveza.dravevan.dao;

import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.DaoException;

/**
 * Links an order to one of its status questions (table "order__order_status_question").
 */
public class OrderOrderStatusQuestion extends AbstractEntity {

    private String id;
    private String orderId;
    private String questionId;

    private transient DaoSession daoSession;

    private OrderStatusQuestion statusQuestion;
    private String statusQuestion__resolvedKey;

    public OrderOrderStatusQuestion() {
    }

    public OrderOrderStatusQuestion(String id, String orderId, String questionId) {
        this.id = id;
        this.orderId = orderId;
        this.questionId = questionId;
    }

    /** Takes the session used to resolve the question, or detaches when it is null. */
    public void attach(DaoSession daoSession) {
        this.daoSession = daoSession;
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

    /** To-one relationship by question id, resolved on first access and when the id changes. */
    public OrderStatusQuestion getStatusQuestion() {
        String __key = this.questionId;
        if (statusQuestion__resolvedKey == null || !statusQuestion__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            OrderStatusQuestion statusQuestionNew = daoSession.getOrderStatusQuestionDao().loadByQuestionId(__key);
            synchronized (this) {
                statusQuestion = statusQuestionNew;
                statusQuestion__resolvedKey = __key;
            }
        }
        return statusQuestion;
    }
}
