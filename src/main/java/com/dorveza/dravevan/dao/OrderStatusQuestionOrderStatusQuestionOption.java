package com.dorveza.dravevan.dao;

import de.greenrobot.dao.AbstractEntity;

/**
 * Links a status question to one of its options (table
 * "order_status_question__order_status_question_option").
 */
public class OrderStatusQuestionOrderStatusQuestionOption extends AbstractEntity {

    private String uuid;
    private String questionId;
    private String optionId;

    private transient OrderStatusQuestionOrderStatusQuestionOptionDao dao;

    public OrderStatusQuestionOrderStatusQuestionOption() {
    }

    public OrderStatusQuestionOrderStatusQuestionOption(String uuid, String questionId, String optionId) {
        this.uuid = uuid;
        this.questionId = questionId;
        this.optionId = optionId;
    }

    /** Takes the DAO from the given session, or detaches when it is null. */
    public void attach(DaoSession daoSession) {
        dao = daoSession != null ? daoSession.getOrderStatusQuestionOrderStatusQuestionOptionDao() : null;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }
}
