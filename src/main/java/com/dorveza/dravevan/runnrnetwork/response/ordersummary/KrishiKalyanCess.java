/*
 * Gson fills three Float amounts from the JSON keys cart, service and total. The class never adds
 * cart and service, so total is whatever the response sends and may be null on its own.
 */
package com.dorveza.dravevan.runnrnetwork.response.ordersummary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KrishiKalyanCess {

    @SerializedName("cart")
    @Expose
    private Float cart;
    @SerializedName("service")
    @Expose
    private Float service;
    @SerializedName("total")
    @Expose
    private Float total;

    public Float getCart() {
        return cart;
    }

    public void setCart(Float cart) {
        this.cart = cart;
    }

    public Float getService() {
        return service;
    }

    public void setService(Float service) {
        this.service = service;
    }

    public Float getTotal() {
        return total;
    }

    public void setTotal(Float total) {
        this.total = total;
    }

}
