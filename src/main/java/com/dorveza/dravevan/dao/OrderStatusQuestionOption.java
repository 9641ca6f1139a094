/*
 * Holds one answer option of an order-status question and its sort order. attach takes the
 * option's DAO from a session, and bySerialNumber orders options by serial number. The custom
 * getters give the lowercased mood and image and the formatted text that
 * OrderStatusQuestionOptionDao binds to its table and writes to JSON, while the setters keep the
 * raw values as given.
 */
package com.dorveza.dravevan.dao;

import com.dorveza.dravevan.helpers.AppUtils;

import de.greenrobot.dao.AbstractEntity;

import java.util.Comparator;

public class OrderStatusQuestionOption extends AbstractEntity {

    public void attach(DaoSession daoSession) {
        // A null session clears the DAO reference instead of failing.
        this.dao = daoSession != null ? daoSession.getOrderStatusQuestionOptionDao() : null;
    }

    public OrderStatusQuestionOption() {
    }

    /**
     * Argument order follows table columns 0 to 5, which is the order the DAO's readEntity uses
     * when filling it from a cursor.
     */
    public OrderStatusQuestionOption(String uuid, String optionId, String optionMood, String optionText, String optionImage, Integer optionSerialNumber) {
        this.uuid = uuid;
        this.optionId = optionId;
        this.optionMood = optionMood;
        this.optionText = optionText;
        this.optionImage = optionImage;
        this.optionSerialNumber = optionSerialNumber;
    }

    private String uuid;
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }

    private String optionId;
    public String getOptionId() { return optionId; }
    public void setOptionId(String optionId) { this.optionId = optionId; }

    private String optionMood;
    public void setOptionMood(String optionMood) { this.optionMood = optionMood; }

    private String optionText;
    public void setOptionText(String optionText) { this.optionText = optionText; }

    private String optionImage;
    public void setOptionImage(String optionImage) { this.optionImage = optionImage; }

    private Integer optionSerialNumber;
    public Integer getOptionSerialNumber() { return optionSerialNumber; }
    public void setOptionSerialNumber(Integer optionSerialNumber) { this.optionSerialNumber = optionSerialNumber; }

    /**
     * Both options need a non-null serial number, since the comparison unboxes each Integer. Equal
     * numbers compare as 0, so a stable sort keeps their earlier order. Example: serials 3 and 1
     * give 1, which puts the second option first.
     */
    public static final Comparator<OrderStatusQuestionOption> bySerialNumber = new Comparator<OrderStatusQuestionOption>(){
        public int compare(OrderStatusQuestionOption optionA, OrderStatusQuestionOption optionB) {
            if (optionA.getOptionSerialNumber() < optionB.getOptionSerialNumber()) {
                return -1;
            } else if (optionA.getOptionSerialNumber() > optionB.getOptionSerialNumber()) {
                return 1;
            } else {
                return 0;
            }
        }
    };

    ////// START OF CUSTOM METHODS //////

    public String getOptionImageLower() {
        // The DAO stores and exports this lowercased form, so image and mood never keep their
        // original casing in the table or the JSON. An option without an image keeps null.
        return this.optionImage != null ? this.optionImage.toLowerCase() : null;
    }

    public String getOptionMoodLower() {
        return this.optionMood != null ? this.optionMood.toLowerCase() : null;
    }

    /**
     * The text goes through AppUtils.toTitleCase before it is bound or exported, and readFields
     * loads that stored form back through setOptionText.
     */
    public String getFormattedOptionText() {
        return AppUtils.toTitleCase(this.optionText);
    }

    ////// END OF CUSTOM METHODS //////

    private transient OrderStatusQuestionOptionDao dao;
}
