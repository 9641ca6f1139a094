package com.dorveza.dravevan.runnrnetwork.request.ordersummary;

import com.dorveza.dravevan.models.orders.MiniOrderItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * This is the body for saveCurrentCart. A null orderItems is left out under Gson's default
 * settings.
 */
public class SaveCurrentCartRequest {
    @Expose
    @SerializedName("order_items")
    private List<MiniOrderItem> orderItems;

    @Expose
    @SerializedName("session_token")
    private String sessionToken;

    /**
     * As a primitive, this is always sent. If never set, it goes out as false.
     */
    @Expose
    @SerializedName("is_corporate")
    private boolean isCorporate;

    @Expose
    @SerializedName("restaurant_id")
    private String restaurantId;

    public List<MiniOrderItem> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(List<MiniOrderItem> orderItems) {
        this.orderItems = orderItems;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public boolean isCorporate() {
        return isCorporate;
    }

    public void setCorporate(boolean corporate) {
        isCorporate = corporate;
    }

    public String getRestaurantId() {
        return restaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }
}
