package com.dorveza.dravevan.runnrnetwork.request.ordersummary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the body for setPromotion. The lists start empty, so they serialize as [] unless a
 * setter replaces them with null.
 */
public class SetPromotionRequest {
    @Expose
    @SerializedName("promo_codes")
    private List<String> promoCodes = new ArrayList<>();
    @Expose
    @SerializedName("offer_ids")
    private List<String> offerIds = new ArrayList<>();
    @Expose
    @SerializedName("session_token")
    private String sessionToken;
    /**
     * Boxed, so a null value leaves refetch_cart out of the JSON.
     */
    @Expose
    @SerializedName("refetch_cart")
    private Boolean refetchCart;

    public List<String> getPromoCodes() {
        return promoCodes;
    }

    public void setPromoCodes(List<String> promoCodes) {
        this.promoCodes = promoCodes;
    }

    public List<String> getOfferIds() {
        return offerIds;
    }

    public void setOfferIds(List<String> offerIds) {
        this.offerIds = offerIds;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public Boolean getRefetchCart() {
        return refetchCart;
    }

    public void setRefetchCart(Boolean refetchCart) {
        this.refetchCart = refetchCart;
    }
}
