package com.dorveza.dravevan.dao;

import de.greenrobot.dao.AbstractEntity;

/**
 * One option of a choice, with its price (table "choice_options").
 */
public class ChoiceOption extends AbstractEntity {

    private String id;
    private String name;
    private Float price;
    private String quantity;
    private String status;
    private VegType vegType;
    private String choiceId;

    private transient ChoiceOptionDao dao;

    public ChoiceOption() {
    }

    public ChoiceOption(String id, String name, Float price, String quantity, String status, VegType vegType, String choiceId) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.quantity = quantity;
        this.status = status;
        this.vegType = vegType;
        this.choiceId = choiceId;
    }

    /** Takes the DAO from the given session, or detaches when it is null. */
    public void attachDao(DaoSession daoSession) {
        dao = daoSession != null ? daoSession.getChoiceOptionDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public VegType getVegType() {
        return vegType;
    }

    public void setVegType(VegType vegType) {
        this.vegType = vegType;
    }

    public String getChoiceId() {
        return choiceId;
    }

    public void setChoiceId(String choiceId) {
        this.choiceId = choiceId;
    }

    /** The same option: equal ids. */
    public boolean isSameAs(ChoiceOption other) {
        return other != null && id != null && id.equals(other.getId());
    }

    /** Stored and sent as the constant's name. */
    public enum VegType {
        VEG,
        NON_VEG,
        EGG,
        NEUTRAL,
        JAIN
    }
}
