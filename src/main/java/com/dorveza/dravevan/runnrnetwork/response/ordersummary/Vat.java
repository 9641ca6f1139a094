/*
 * Gson fills this holder from a JSON object with keys cart, packaging_charges and total, each a
 * boxed Float that stays null when its key is absent.
 */
package com.dorveza.dravevan.runnrnetwork.response.ordersummary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Vat {

    @SerializedName("cart")
    @Expose
    private Float cart;
    @SerializedName("packaging_charges")
    @Expose
    private Float packagingCharges;
    @SerializedName("total")
    @Expose
    private Float total;

    public Float getCart() {
        return cart;
    }

    public void setCart(Float cart) {
        this.cart = cart;
    }

    /**
     * Maps the JSON key packaging_charges; total is read as sent and is not computed here from
     * cart plus this value.
     */
    public Float getPackagingCharges() {
        return packagingCharges;
    }

    public void setPackagingCharges(Float packagingCharges) {
        this.packagingCharges = packagingCharges;
    }

    public Float getTotal() {
        return total;
    }

    public void setTotal(Float total) {
        this.total = total;
    }

}
