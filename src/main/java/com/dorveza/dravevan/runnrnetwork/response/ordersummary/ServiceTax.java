/*
 * Gson fills a tax breakdown from JSON: cart, service and total as Float, and delivery_charges as
 * a String. That String part needs parsing before it can be combined with the others.
 */
package com.dorveza.dravevan.runnrnetwork.response.ordersummary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceTax {

    @SerializedName("cart")
    @Expose
    private Float cart;
    @SerializedName("service")
    @Expose
    private Float service;
    @SerializedName("total")
    @Expose
    private Float total;
    @SerializedName("delivery_charges")
    @Expose
    private String deliveryCharges;

    public Float getCart() {
        return cart;
    }

    public void setCart(Float cart) {
        this.cart = cart;
    }

    public String getDeliveryCharges() {
        return deliveryCharges;
    }

    public void setDeliveryCharges(String deliveryCharges) {
        this.deliveryCharges = deliveryCharges;
    }

    public Float getService() {
        return service;
    }

    public void setService(Float service) {
        this.service = service;
    }

    /**
     * total is read as sent. The class never sums cart, service and deliveryCharges, so total can
     * differ from them.
     */
    public Float getTotal() {
        return total;
    }

    public void setTotal(Float total) {
        this.total = total;
    }

}
