package com.dorveza.dravevan.runnrnetwork.response.ongoingorder;

import com.dorveza.dravevan.models.orders.FulfillmentState;
import com.dorveza.dravevan.models.orders.Restaurant;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The live state of one order, as getOngoingOrderStatus returns it for the tracking screen. A key
 * missing from the reply leaves its field null.
 */
public class OngoingOrderResponse {

    @SerializedName("restaurant")
    @Expose
    private Restaurant restaurant;
    @SerializedName("payment")
    @Expose
    private Payment payment;
    @SerializedName("payment_method")
    @Expose
    private String paymentMethod;
    @SerializedName("fulfillment_state")
    @Expose
    private FulfillmentState fulfillmentState;
    @SerializedName("tracking_details")
    @Expose
    private TrackingDetails trackingDetails;

    public Restaurant getRestaurant() {
        return restaurant;
    }

    public Payment getPayment() {
        return payment;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public FulfillmentState getFulfillmentState() {
        return fulfillmentState;
    }

    public TrackingDetails getTrackingDetails() {
        return trackingDetails;
    }
}
