/*
 * Holds offer strings, an address id and a cart amount that code fills in through setters. Gson
 * then writes the object out under the snake_case keys. It has no getters, so Gson's reflection is
 * its only reader.
 */
package com.dorveza.dravevan.models.orders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeliveryOptionsMiniOrder {

    @Expose
    @SerializedName("offers_by_restaurant")
    private String offersByRestaurant;

    @Expose
    @SerializedName("offers_by_dravevan")
    private String offersByDravevan;

    @Expose
    @SerializedName("address_id")
    private String addressId;

    /**
     * The amount is kept as a String, so the caller decides how the number is formatted before
     * setting it.
     */
    @Expose
    @SerializedName("cart_amount")
    private String cartAmount;

    public void setOffersByRestaurant(String offersByRestaurant) {
        this.offersByRestaurant = offersByRestaurant;
    }

    public void setOffersByDravevan(String offersByDravevan) {
        this.offersByDravevan = offersByDravevan;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setCartAmount(String cartAmount) {
        this.cartAmount = cartAmount;
    }
}
