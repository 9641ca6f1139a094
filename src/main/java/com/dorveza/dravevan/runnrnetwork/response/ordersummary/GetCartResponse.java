package com.dorveza.dravevan.runnrnetwork.response.ordersummary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The server cart as priced for checkout: its restaurant, delivery address and invoice. A
 * cart without a restaurant id is an empty one.
 */
public class GetCartResponse {

    @SerializedName("restaurant_id")
    @Expose
    private String restaurantId;
    @SerializedName("address_id")
    @Expose
    private Integer addressId;
    @SerializedName("order_draft_id")
    @Expose
    private String orderDraftId;
    @SerializedName("invoice")
    @Expose
    private Invoice invoice;

    public String getRestaurantId() {
        return restaurantId;
    }

    public Integer getAddressId() {
        return addressId;
    }

    public String getOrderDraftId() {
        return orderDraftId;
    }

    public Invoice getInvoice() {
        return invoice;
    }
}
