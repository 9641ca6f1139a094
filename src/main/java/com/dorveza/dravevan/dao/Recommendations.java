package com.dorveza.dravevan.dao;

import de.greenrobot.dao.AbstractEntity;

import java.util.List;

/**
 * The items recommended for a restaurant, valid until timeExpiry (table "recommendations").
 */
public class Recommendations extends AbstractEntity {

    private String id;
    private Long timeExpiry;
    private String restaurantId;
    private List<String> itemIds;

    private transient RecommendationsDao dao;

    public Recommendations() {
    }

    public Recommendations(String id, Long timeExpiry, String restaurantId, List<String> itemIds) {
        this.id = id;
        this.timeExpiry = timeExpiry;
        this.restaurantId = restaurantId;
        this.itemIds = itemIds;
    }

    /** Takes the DAO from the given session, or detaches when it is null. */
    public void attach(DaoSession daoSession) {
        dao = daoSession != null ? daoSession.getRecommendationsDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getTimeExpiry() {
        return timeExpiry;
    }

    public void setTimeExpiry(Long timeExpiry) {
        this.timeExpiry = timeExpiry;
    }

    public String getRestaurantId() {
        return restaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }

    public List<String> getItemIds() {
        return itemIds;
    }

    public void setItemIds(List<String> itemIds) {
        this.itemIds = itemIds;
    }
}
