package com.dorveza.dravevan.runnrnetwork.request.ordersummary;

import com.dorveza.dravevan.models.orders.MiniOrderItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This is the body for updateCurrentCart.
 */
public class UpdateCurrentOrderRequest {

    @Expose
    @SerializedName("order_item")
    private MiniOrderItem miniOrderItem;
    @Expose
    @SerializedName("session_token")
    private String sessionToken;

    /**
     * Boxed, so a null value leaves refetch_cart out of the JSON.
     */
    @Expose
    @SerializedName("refetch_cart")
    private Boolean refetchCart;

    /**
     * Gson skips transient fields, so this flag stays on the client and is never sent.
     */
    private transient boolean plusClicked;

    public MiniOrderItem getMiniOrderItem() {
        return miniOrderItem;
    }

    public void setMiniOrderItem(MiniOrderItem miniOrderItem) {
        this.miniOrderItem = miniOrderItem;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public boolean isPlusClicked() {
        return plusClicked;
    }

    public void setPlusClicked(boolean plusClicked) {
        this.plusClicked = plusClicked;
    }

    public Boolean getRefetchCart() {
        return refetchCart;
    }

    public void setRefetchCart(Boolean refetchCart) {
        this.refetchCart = refetchCart;
    }
}
