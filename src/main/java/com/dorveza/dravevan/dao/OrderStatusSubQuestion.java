/*
 * Holds one sub-question of an order-status question: its text, serial number, mood, image, label,
 * key, display flags, group name, option ids and a completed flag. attach fetches the sub-question
 * DAO from a session. saveChanges and getQuestion then go through that DAO, so both need the
 * entity attached first. getMultiple, getMandatory and getHidden turn a null flag into false.
 * getDisplayNumber derives a 1-based position from where the key sits in the parent question's
 * optionIds.
 */
package com.dorveza.dravevan.dao;

import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class OrderStatusSubQuestion extends AbstractEntity {

    /**
     * A null flag reads as false, so getMultiple and getMandatory never return null.
     */
    public Boolean getMultiple() { return multiple != null ? multiple.booleanValue() : false; }
    public Boolean getMandatory() { return mandatory != null ? mandatory.booleanValue() : false; }

    public void attach(DaoSession daoSession) {
        // A null session leaves the entity detached, and later DAO-based calls then fail.
        this.dao = daoSession != null ? daoSession.getOrderStatusSubQuestionDao() : null;
    }

    public OrderStatusSubQuestion() {
    }

    /**
     * completed goes through setCompleted while the other fields are assigned directly; passing
     * null for optionIds replaces the default empty list.
     */
    public OrderStatusSubQuestion(String uuid, String text, Integer serialNumber, String mood,
                                  String image, String label, String key, Boolean mandatory,
                                  Boolean multiple, Boolean hidden, String groupName,
                                  List<String> optionIds, Boolean completed) {
        this.uuid = uuid;
        this.text = text;
        this.serialNumber = serialNumber;
        this.mood = mood;
        this.image = image;
        this.label = label;
        this.key = key;
        this.mandatory = mandatory;
        this.multiple = multiple;
        this.hidden = hidden;
        this.groupName = groupName;
        this.optionIds = optionIds;
        this.setCompleted(completed);
    }

    private String uuid;
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }

    private String text;
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }

    private Integer serialNumber;
    public Integer getSerialNumber() { return serialNumber; }
    public void setSerialNumber(Integer serialNumber) { this.serialNumber = serialNumber; }

    private String mood;
    public String getMood() { return mood; }
    public void setMood(String mood) { this.mood = mood; }

    private String image;
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }

    private String label;
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }

    private String key;
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }

    private Boolean mandatory;
    public void setMandatory(Boolean mandatory) { this.mandatory = mandatory; }
    /** The stored skipped flag (the subQuestionIsSkipped column), null until set. */
    public Boolean getSkipped() { return mandatory; }

    private Boolean multiple;
    public void setMultiple(Boolean multiple) { this.multiple = multiple; }

    private Boolean hidden;
    public void setHidden(Boolean hidden) { this.hidden = hidden; }

    private String groupName;
    public String getGroupName () { return groupName; }
    public void setGroupName(String groupName) { this.groupName = groupName; }

    /**
     * Starts empty for entities made with the no-argument constructor.
     */
    private List<String> optionIds = new ArrayList<>();
    public List<String> getOptionIds() { return optionIds; }
    public void setOptionIds(List<String> optionIds) { this.optionIds = optionIds; }

    private Boolean completed;
    public Boolean getCompleted() { return completed; }
    public void setCompleted(Boolean completed) { this.completed = completed; }

    // KEEP METHODS - put your custom methods here
    private transient OrderStatusSubQuestionDao dao;

    /**
     * Requires attach first; once attached, the entity is written back through the DAO's update.
     */
    public void saveChanges() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        dao.update(this);
    }

    /**
     * Both serial numbers must be non-null because they are unboxed; for example, 2 against 5
     * gives -1.
     */
    public static final Comparator<OrderStatusSubQuestion> bySerialNumber = new Comparator<OrderStatusSubQuestion>(){
        public int compare(OrderStatusSubQuestion questionA, OrderStatusSubQuestion questionB) {
            if (questionA.getSerialNumber() > questionB.getSerialNumber()) {
                return 1;
            }
            else if (questionA.getSerialNumber() < questionB.getSerialNumber()) {
                return -1;
            } else {
                return 0;
            }
        }
    };

    public Boolean getHidden() {
        return hidden != null ? hidden.booleanValue() : false;
    }

    public OrderStatusQuestion getQuestion() {
        // dao is used without a check, so the entity must be attached before this call.
        return dao.loadQuestion(this);
    }

    public float getIndexInQuestion() {
        OrderStatusQuestion question = this.getQuestion();
        // Looks up this sub-question's key in the parent's optionIds. indexOf gives -1 when the
        // key is absent, and a missing parent also gives -1.
        return (question != null) ? question.getOptionIds().indexOf(this.getKey()) : -1f;
    }

    public float getDisplayNumber () {
        // Example: a key at index 2 gives 3.0, while an absent key or a missing parent gives 0.
        return (this.getIndexInQuestion())+1f; // Convert from 0-based to 1-based numbering
    }

}
