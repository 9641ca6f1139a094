package com.dorveza.dravevan.dao;

import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

/**
 * Links an item size to a choice offered with it (table "item_size__choices").
 */
public class ItemSizeChoice extends AbstractEntity {

    private String id;
    private String itemSizeId;
    private String choiceId;

    private transient DaoSession daoSession;
    private transient ItemSizeChoiceDao dao;

    private Choice choice;
    private String choice__resolvedKey;

    public ItemSizeChoice() {
    }

    public ItemSizeChoice(String id, String itemSizeId, String choiceId) {
        this.id = id;
        this.itemSizeId = itemSizeId;
        this.choiceId = choiceId;
    }

    /** Takes the session and DAO, or detaches when the session is null. */
    public void attach(DaoSession daoSession) {
        this.daoSession = daoSession;
        dao = daoSession != null ? daoSession.getItemSizeChoiceDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getItemSizeId() {
        return itemSizeId;
    }

    public void setItemSizeId(String itemSizeId) {
        this.itemSizeId = itemSizeId;
    }

    public String getChoiceId() {
        return choiceId;
    }

    public void setChoiceId(String choiceId) {
        this.choiceId = choiceId;
    }

    /** To-one relationship, resolved on first access and when the choice id changes. */
    public Choice getChoice() {
        String __key = this.choiceId;
        if (choice__resolvedKey == null || !choice__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Choice choiceNew = daoSession.getChoiceDao().load(__key);
            synchronized (this) {
                choice = choiceNew;
                choice__resolvedKey = __key;
            }
        }
        return choice;
    }

    /** Loads the choice and its relations when not loaded yet. Needs an attached session. */
    public void loadRelations() {
        if (choice == null) {
            getChoice();
            if (choice != null) {
                choice.loadRelations();
            }
        }
    }

    /** Entity must be attached to a DAO context. */
    public JSONObject toJSONObject() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return dao.toJSONObject(this, true);
    }
}
